/*
 * Binds each quote to a list row with its text, author and tags, and routes the row's share, copy
 * and rate controls to the matching MainActivity methods. Tapping the quote text opens a detail
 * dialog whose up and down buttons step through the same list the adapter was built from, using
 * the shared pos field. Rows at positions that are multiples of 18 also load a banner ad.
 */
package free.offline.bestquotescollection;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class adapter_quotes extends ArrayAdapter<quotes_item> {
    private MainActivity context;
    /**
     * The list given to the constructor is also handed to the superclass, so danhsach.get(i) and
     * getItem(i) refer to the same quote.
     */
    private List<quotes_item> danhsach;
    /**
     * The place of the quote shown in the open detail dialog: set by the tap handler and moved only
     * by the dialog's up and down buttons.
     */
    private int pos;

    public adapter_quotes(MainActivity context, List<quotes_item> dict) {
        super(context, 0, dict);
        this.context = context;
        this.danhsach = dict;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final quotes_item finditem = getItem(position);
        // Inflates a row only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.quotes_item, parent, false);
        }
        TextView tvquotes = convertView.findViewById(R.id.textViewQuote);
        tvquotes.setText(finditem.Quotes);
        TextView tvauthor = convertView.findViewById(R.id.textViewAuthor);
        tvauthor.setText(finditem.Author);
        TextView tvtags = convertView.findViewById(R.id.textViewTags);
        // Relative is shown as stored, as the comma-separated tag list.
        tvtags.setText("tags: " + finditem.Relative);

        // Listeners are set again on every call because a recycled row may have belonged to
        // another position; each one captures this call's finditem.
        ImageButton bthshare = convertView.findViewById(R.id.imageButtonShare);
        bthshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.ChiaSeClick(finditem.Quotes);
            }
        });
        ImageButton btncopy = convertView.findViewById(R.id.imageButtonCopy);
        btncopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.SaoChepClick(finditem.Quotes);
            }
        });
        ImageButton btndanhgia = convertView.findViewById(R.id.imageButtonDanhGia);
        btndanhgia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.DanhGiaClick();
            }
        });

        // The text labels beside the buttons repeat the same actions as the icons.
        TextView lbsaochep = convertView.findViewById(R.id.textView5DanhgilbCopy);
        lbsaochep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.SaoChepClick(finditem.Quotes);
            }
        });
        TextView lbshare = convertView.findViewById(R.id.textViewlbShare);
        lbshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.ChiaSeClick(finditem.Quotes);
            }
        });
        TextView lbdanhgia = convertView.findViewById(R.id.textViewlbDanhgia);
        lbdanhgia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.DanhGiaClick();
            }
        });


        tvquotes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Navigation in the detail dialog starts from the tapped quote.
                pos = position;
                // The dialog is cancelable, so back closes it, and pos keeps its last value until
                // the next tap resets it.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.quotes_detail);
                // The dialog views are final locals captured by the up and down handlers, which
                // rewrite them in place rather than opening a new dialog.
                final TextView tvquotes = dialog.findViewById(R.id.textViewQuote);
                tvquotes.setText("\"" + finditem.Quotes + "\"");

                final TextView tvauthor = dialog.findViewById(R.id.textViewAuthor);
                tvauthor.setText(finditem.Author);

                final LinearLayout mainbg = dialog.findViewById(R.id.linearlayout_bg);
                // Backgrounds alternate by position parity, so position 3 gets b2, and the
                // handlers below repeat this for pos.
                if (position % 2 == 0)
                    mainbg.setBackgroundResource(R.drawable.b1);
                else
                    mainbg.setBackgroundResource(R.drawable.b2);


                ImageButton btup = dialog.findViewById(R.id.imageButtonUp);
                btup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stops at index 0 with a message instead of moving before the first
                        // quote.
                        if (pos > 0) {
                            pos -= 1;
                            quotes_item item1 = danhsach.get(pos);
                            tvquotes.setText("\"" + item1.Quotes + "\"");
                            tvauthor.setText(item1.Author);
                            if (pos % 2 == 0)
                                mainbg.setBackgroundResource(R.drawable.b1);
                            else
                                mainbg.setBackgroundResource(R.drawable.b2);
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    "The first one", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                ImageButton btdown = dialog.findViewById(R.id.imageButtonDown);
                btdown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The upper bound is size minus one; with 5 quotes, pressing down at pos 4
                        // shows "The last one".
                        if (pos < danhsach.size() - 1) {
                            pos += 1;
                            quotes_item item1 = danhsach.get(pos);
                            tvquotes.setText("\"" + item1.Quotes + "\"");
                            tvauthor.setText(item1.Author);
                            if (pos % 2 == 0)
                                mainbg.setBackgroundResource(R.drawable.b1);
                            else
                                mainbg.setBackgroundResource(R.drawable.b2);
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    "The last one", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                dialog.show();

            }
        });
        // Positions 0, 18, 36 and so on show a banner and request an ad each time they are bound.
        // Other rows hide the ad view, which a recycled row may still show.
        if(position%18==0) {
            AdView adview=convertView.findViewById(R.id.adView);
            adview.setVisibility(View.VISIBLE);
            adview.loadAd(new AdRequest.Builder().build());
        }
        else
        {
            AdView adview=convertView.findViewById(R.id.adView);
            adview.setVisibility(View.GONE);
        }
         return convertView;
    }
}
