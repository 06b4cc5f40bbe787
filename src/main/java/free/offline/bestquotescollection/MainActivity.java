/*
 * Runs the app's single screen, switching between a grid of tags and a list of quotes for the
 * chosen tag. onCreate starts a background thread that fills the LoadData cache while showing
 * progress. Choosing a tag starts another thread that waits for IsDataLoading to clear, then posts
 * the filtering and list building to the UI thread through handler. CurrentActi records which
 * screen is shown and steers the back button. An interstitial ad, at most one per 30 seconds, may
 * appear as a list opens.
 */
package free.offline.bestquotescollection;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    private InterstitialAd mInterstitialAd;
    /**
     * This is static, so the ad throttle spans activity instances. Because it starts 10 seconds
     * ahead and ShowFullAd waits until 30 seconds past this value, the first ad can show only 40
     * seconds after the class loads.
     */
    private static long TheLastTimeShow=System.currentTimeMillis()+10000;
    /**
     * Holds "tags" for the grid, "quotes" for a list, and an empty string while the exit dialog is
     * open; onBackPressed and the list-building task read it.
     */
    private String CurrentActi = null;

    /**
     * Created with the activity on the main thread, so runnables posted to it update views there.
     */
    private Handler handler=new Handler();
    /**
     * Static grid position of the last tapped tag, restored with setSelection when the grid is
     * rebuilt.
     */
    private static int MainListPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        LoadMainTags();
        onCreateAd();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long timing=System.currentTimeMillis();
                // Runs off the UI thread because the reader decodes and parses the whole file; if
                // an earlier call already filled the cache, LoadAllData returns it at once.
                InputStream inputStream =getApplication().getResources().openRawResource(R.raw.data);
                try {
                     LoadData.LoadAllData(inputStream, new dataloadingnumbers() {
                        @Override
                        public void Loaded(final int loaded, final int total) {
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          // Looked up on each update because the content view may
                                          // have been replaced; the null check covers a layout
                                          // without the bar.
                                          ProgressBar bar=findViewById(R.id.progressbarloading);
                                          if(bar!=null)
                                          {
                                              bar.setMax(total);
                                              bar.setProgress(loaded);
                                          }
                                      }
                                  });
                        }
                    });
                     handler.post(new Runnable() {
                         @Override
                         public void run() {
                             ProgressBar bar=findViewById(R.id.progressbarloading);
                             if(bar!=null)
                             {
                                 // Hides the bar once the cache is filled.
                                 bar.setVisibility(View.GONE);
                             }
                         }
                     });
                    System.out.println("Time to Load Data: "+(System.currentTimeMillis()-timing));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }
    private void LoadMainTags()
    {
        CurrentActi = "tags";
        setContentView(R.layout.activity_main);
        // Each entry has the form name:count. Sorting the whole strings orders the grid
        // alphabetically by tag name, since ':' sorts before letters, so dream comes before
        // dreams.
        String strall="life:19928,inspirational:18701,love:18483,philosophy:10281,quotes:7377,wisdom:6988,truth:6450,god:6130,hope:6126,humor:6082,happiness:5684,faith:5119,inspiration:4667,success:4516,knowledge:4043,motivational:4005,education:3971,romance:3661,motivation:3507,writing:3460,time:3300,purpose:3190,death:3035,spirituality:2829,work:2795,religion:2784,people:2637,christian:2624,intelligence:2497,money:2410,spiritual:2319,leadership:2253,books:2234,relationships:2224,dreams:2197,fear:2170,humanity:2046,change:2005,soul:1963,peace:1947,funny:1924,beauty:1863,freedom:1812,inspiring:1792,heart:1767,destiny:1759,friendship:1754,art:1734,reading:1711,world:1710,joy:1665,passion:1659,quote:1636,courage:1613,pain:1613,living:1594,calling:1574,war:1566,music:1556,humour:1552,christianity:1540,strength:1523,science:1522,reality:1482,power:1464,women:1461,marriage:1436,fantasy:1432,mind:1364,politics:1341,light:1340,dream:1322,belief:1319,learning:1297,family:1258,creativity:1257,advice:1247,history:1243,nature:1241,wealth:1222,future:1222,business:1217,goals:1200,relationship:1194,prayer:1178,words:1168,kindness:1167,thoughts:1143,imagination:1140,forgiveness:1119,believe:1119,failure:1112,trust:1109,children:1031";
        final String[] datasort=strall.split("\\,");
        Arrays.sort(datasort);
         final List<String> danhsach=new ArrayList<String>();
        for (int i = 0; i < datasort.length; i++) {
            danhsach.add(datasort[i]);
        }

        adapter_tags_2 adapter=new adapter_tags_2(getMainhandel(),danhsach);
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        // Set grid view item click listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {



                String str = danhsach.get(position);
                 System.out.println("----------->"+str);
                 // For example, "love:18483" splits into love and 18483, and love is passed on as
                 // the tag.
                 String [] array=str.split("\\:");
                 MainListPosition=position;
                 if(array.length==2&&array[0]!=null&&array[0].trim().length()>0)
                 {
                     LoadTags(array[0]);
                 }

            }
        });
        gridView.setSelection(MainListPosition);
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        // The views were just recreated, so the bar is shown again only while the background load
        // is still running.
        findViewById(R.id.progressbarloading).setVisibility(LoadData.IsDataLoading?View.VISIBLE:View.GONE);
    }

    private void ThreadLoadQuotesbyTag(final String tagname)
    {
        Runnable runnable =new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms on this worker thread so the UI stays responsive while the
                // cache is filled.
                while (LoadData.IsDataLoading)
                {
                    try {
                        Thread.sleep(100);
                    }catch ( Exception r){}
                }
                   handler.post(new Runnable() {
                       @Override
                       public void run() {

                           // Back was pressed before the list was ready: the tag screen stays.
                           if (!CurrentActi.equals("quotes"))
                               return;
                           List<quotes_item> danhsach = new ArrayList<>();
                           // Relative is never null here because LoadData only keeps items whose
                           // *R* line set it.
                           for (quotes_item item : LoadData.LoadAllData()) {
                               String relative = item.Relative;
                               // Relative holds comma-separated tags. Adding a trailing comma lets
                               // the last tag match too: "life,love" becomes "life,love," and
                               // matches the search "love,".
                               if (!relative.endsWith(",")) {
                                   relative += ",";
                               }
                               if (relative.contains(tagname + ",")) {
                                   danhsach.add(item);
                               }
                           }
                           adapter_quotes adapter = new adapter_quotes(getMainhandel(), danhsach);
                           setContentView(R.layout.activity_listquotes);
                           // Evaluated after setContentView so the loading panel it may show
                           // belongs to the new list layout.
                           final boolean isadshow = ShowFullAd();
                           ImageButton bthome = findViewById(R.id.imageViewHome);
                           bthome.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   onBackPressed();
                               }
                           });
                           TextView headername = findViewById(R.id.textViewHeader);
                           if (tagname != null && tagname.length() > 0) {
                               // Capitalizes only the first letter for the header, so love becomes
                               // Love.
                               headername.setText(tagname.substring(0, 1).toUpperCase() + tagname.substring(1));
                           }
                           ListView listView = findViewById(R.id.listview);
                           listView.setAdapter(adapter);
                           // When an ad was shown the panel stays up for 2 seconds; otherwise it
                           // is hidden at once.
                           handler.postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   View contentloading = findViewById(R.id.loadingPanel);
                                   contentloading.setVisibility(View.GONE);
                               }
                           }, isadshow ? 2000 : 0);

                       }
                   });
            }
        };
        Thread thread=new Thread(runnable);
        thread.start();
    }
    public void LoadTags(String str)
    {
        // Set before the worker starts, so a back press during loading returns to the grid and the
        // posted task then stops early.
        this.CurrentActi="quotes";
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        // Lowercased because the match in ThreadLoadQuotesbyTag is case-sensitive.
        ThreadLoadQuotesbyTag(str.toLowerCase());
    }
    public void DanhGiaClick() {
        // Tries the store app first and falls back to the store's web page when no activity
        // handles the market URI.
        Uri uri = Uri.parse("market://details?id="
                + this.getApplicationContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + this.getApplicationContext().getPackageName())));
        }

    }

    public void SaoChepClick(String str) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies only on Honeycomb and later; older versions get a message instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clipboard.setText(str);
            Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Your phone not support this feature.", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void ChiaSeClick(String str) {
        // Also copies the text to the clipboard, ignoring any failure, before offering the system
        // share chooser.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                clipboard.setText(str);
            }
        } catch (Exception uio) {
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(sendIntent, "Shared:"));
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handler: the list returns to the grid, the grid asks
        // before exiting, and an empty CurrentActi (dialog open) does nothing.
        if (CurrentActi.equals("quotes")) {
            LoadMainTags();

        } else if (CurrentActi.equals("tags")) {

            ShowDialogQuestionExit();
        }

    }

    private void ShowDialogQuestionExit() {
        // Cleared so back presses are ignored while the dialog is up. Cancel restores "tags",
        // while Exit and Rate finish the activity.
        this.CurrentActi = "";
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_questionexist);
        Button btexit = dialog.findViewById(R.id.buttonExit);
        btexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btcancel = dialog.findViewById(R.id.buttonCancel);
        btcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrentActi = "tags";
                dialog.dismiss();
            }
        });
        Button btrateapp = dialog.findViewById(R.id.buttonRateExit);
        btrateapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanhGiaClick();
                finish();
            }
        });
        dialog.show();

    }

    private void onCreateAd()
    {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The unit id comes from a string resource, and the first ad is requested right away.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen_ad_unit_id));

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial and hide the loading panel.
                Ad_ended();
            }
        };


        mInterstitialAd.setAdListener(listener);

        requestNewInterstitial();
    }

    private boolean ShowFullAd()
    {
        // Returns false when less than 30 seconds have passed since the last attempt. The
        // timestamp is reset even if no ad is loaded, so the next try waits another 30 seconds.
        if((System.currentTimeMillis()-TheLastTimeShow)<30000)
            return false;
        TheLastTimeShow=System.currentTimeMillis();
        if(mInterstitialAd!=null&&mInterstitialAd.isLoaded()) {
            // The loading panel covers the list under the ad and is hidden again by Ad_ended or by
            // the delayed task in ThreadLoadQuotesbyTag.
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            mInterstitialAd.show();
            requestNewInterstitial();
            return true;
        }
        return false;
    }
    private void requestNewInterstitial() {

        final AdRequest adRequest = new AdRequest.Builder().build();
        // Posted through handler so loadAd runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(adRequest);
            }
        });

    }
    private void Ad_ended()
    {
        requestNewInterstitial();
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    private MainActivity getMainhandel()
    {
        return this;
    }
}
