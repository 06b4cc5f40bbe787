/*
 * Renders one tag per grid cell from a name:count string, showing the capitalized name, the count
 * in parentheses and an icon; MainActivity's grid listener handles taps.
 */
package free.offline.bestquotescollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class adapter_tags_2 extends ArrayAdapter<String> {
    private MainActivity context;

    public adapter_tags_2(MainActivity context, List<String> list) {
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        String item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.tag_item2, parent, false);
        }
        TextView tv1 = convertView.findViewById(R.id.textView1);
        TextView tv11 = convertView.findViewById(R.id.textView11);
        // For example, "love:18483" shows Love and (18483) and looks for a drawable named love.
        String[] strarray = item.split("\\:");
        String name="";
        if (strarray.length == 2) {
            name=strarray[0];
            // Requires a non-empty name, since substring(0, 1) needs at least one character.
            tv1.setText(name.substring(0, 1).toUpperCase() + name.substring(1));
            tv11.setText("(" + strarray[1] + ")");
        }
        // Each tag may have a drawable of the same name; fall back to the generic icon.
        int resID=context.getResources().getIdentifier(name , "drawable", context.getPackageName());
        ImageView imageview=convertView.findViewById(R.id.imageViewIcon);
        // getIdentifier returns 0 when no resource matches, which selects the generic icon.
        if(resID>0)
            imageview.setImageResource(resID);
        else
            imageview.setImageResource(R.drawable.quotes);
        return convertView;
    }
}
