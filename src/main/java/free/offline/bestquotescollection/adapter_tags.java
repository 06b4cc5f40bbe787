/*
 * Renders rows of two tag cells, where each item is a list whose first two strings are name:count
 * entries. Every view in a cell (name, count and the surrounding group) calls
 * MainActivity.LoadTags with the name text the cell currently shows.
 */
package free.offline.bestquotescollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

 public class adapter_tags extends ArrayAdapter<List<String>> {
    MainActivity context;

     public adapter_tags(MainActivity context,
                         List<List<String>> list) {
        super(context,0,list);
        this.context=context;
    }
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Each item needs at least two strings, read with get(0) and get(1).
        final List<String> item = getItem(position);
        if (convertView == null) {
            convertView =  LayoutInflater.from(getContext()).inflate(
                    R.layout.tag_item, parent, false);
        }
        final TextView tv1=convertView.findViewById(R.id.textView1);
        final TextView tv11=convertView.findViewById(R.id.textView11);
        // For example, "love:18483" sets the name to love and the count to 18483. Any other shape
        // leaves both texts as they were, which on a recycled row means the previous tag.
        String [] strarray=item.get(0).split("\\:");
        if(strarray.length==2)
        {
        	tv1.setText(strarray[0]);
        	tv11.setText(strarray[1]);
        }
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label at click time, so the click follows whatever the cell shows
                // rather than the item bound when the listener was set.
                context.LoadTags(tv1.getText().toString());
            }
        });
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.LoadTags(tv1.getText().toString());
            }
        });
        LinearLayout group1=convertView.findViewById(R.id.group1);
        group1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.LoadTags(tv1.getText().toString());
            }
        });
        final TextView tv2=convertView.findViewById(R.id.textView2);
        final TextView tv22=convertView.findViewById(R.id.textView22);
         // The second cell repeats the first cell's steps for the item's second string.
         strarray=item.get(1).split("\\:");
        if(strarray.length==2)
        {
        	tv2.setText(strarray[0]);
        	tv22.setText(strarray[1]);
        }
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.LoadTags(tv2.getText().toString());
            }
        });
        tv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.LoadTags(tv2.getText().toString());
            }
        });
        LinearLayout group2=convertView.findViewById(R.id.group2);
        group2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.LoadTags(tv2.getText().toString());
            }
        });

        return convertView;
    }
}
