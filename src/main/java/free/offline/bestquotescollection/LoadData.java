/*
 * Reads the bundled quotes file once, decoding each line with xor and assembling quote records,
 * and keeps the result in a static cache shared by every caller. The synchronized loader fills the
 * cache and clears IsDataLoading, which other threads poll before calling the no-argument
 * LoadAllData to read the cached list.
 */
package free.offline.bestquotescollection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoadData {
    private static List<quotes_item> cachedata = null;
    /**
     * Starts true and becomes false only after a full read has finished; it is volatile so polling
     * threads see the change.
     */
    public static volatile boolean IsDataLoading=true;

    public static List<quotes_item> LoadAllData()
    {
       // Returns null until the stream loader has finished.
       return cachedata;
    }
    public synchronized static List<quotes_item> LoadAllData(InputStream inputStream, dataloadingnumbers progress)  throws IOException {
        if(cachedata !=null)
            return cachedata;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        // Filled locally and cached only once the whole stream is read, so a failed read leaves
        // nothing cached and a later call reads again.
        List<quotes_item> data = new ArrayList<>();
        quotes_item item=null;

        String line="";
         int i=0;
        while ((line = reader.readLine()) != null) {
            line=xor(line,"6");
            i++;
            // Reports after every 1000 lines against a fixed total of 374152; for example, after
            // 3000 lines it calls Loaded(3000, 374152). The callback runs on the reading thread.
            if(progress!=null&&i%1000==0)
            {
                progress.Loaded(i,374152);
            }
             // A record is a *Q* line, an optional *A* line and a closing *R* line. Only *R* adds
             // the item, so a quote without one is dropped, and *A* or *R* lines with no open
             // quote are ignored.
             if(line.startsWith("*Q*:"))
            {
                 item=new quotes_item();
                 item.Quotes=line.substring(4).replaceAll("<br/>","\n");
            }
              else if(line.startsWith("*A*:"))
            {
                if(item!=null)
                       item.Author=line.substring(4);
            }
             else if(line.startsWith("*R*:"))
             {
                 if(item!=null)
                 {
                     item.Relative=line.substring(4);
                     data.add(item);
                     item=null;
                 }
             }
        }
        inputStreamReader.close();
        System.out.println("LINES="+i);
        cachedata = data;
        IsDataLoading=false;
        return cachedata;
    }
    // Each line of the raw data file is XOR-obfuscated with every character of the key.
    private static String xor(String input, String key) {
        StringBuilder output = new StringBuilder();
        char[] inputca=input.toCharArray();
        int inputLen=inputca.length;
        for (int i = 0; i <inputLen; i++) {
            int chr = inputca[i];
            // Each character is XORed with every key character in turn, so a longer key acts as
            // one XOR with all its characters combined.
            for (char c : key.toCharArray()) {
                chr ^= c;
            }
            output.append((char) chr);

        }
        return output.toString();
    }
}
