package de.torvedex.safebutnosave;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import de.torvedex.safebutmosave.R;

import java.io.Serializable;
import java.util.ArrayList;

//ein Adapter für die Liste der Seiten

@SuppressLint("ViewHolder")
public class SitePasswordArrayAdapter extends ArrayAdapter<Site> implements Serializable {
 
	private static final long serialVersionUID = 8804711004785652940L;
	private Context context;
    private ArrayList<Site> sites;
    /**
     * Master word used as the word for every row's password.
     */
    private String password;
    private int resource;
 
    public SitePasswordArrayAdapter(Context context, int resource,ArrayList<Site> objects, String password) {
        super(context, resource, objects);   
        this.context = context;
        this.sites = objects;
        this.password = password;
        this.resource = resource;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not reused.
        final View listItem = inflater.inflate(this.resource, parent, false);
        final Site site = sites.get(position);
         
        TextView adress = (TextView) listItem.findViewById(R.id.tAdresse);
        TextView password = (TextView) listItem.findViewById(R.id.tPassword);
        TextView username = (TextView) listItem.findViewById(R.id.tUsername);
        TextView counter = (TextView) listItem.findViewById(R.id.tCounter);
        Button counterUp = (Button) listItem.findViewById(R.id.bCounterUp);
        Button counterDown = (Button) listItem.findViewById(R.id.bCounterDown);
        
        //funktion für das erwöhen und verringern des Counters
        counterUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the Site object from the list itself, so the new counter stays with that
				// site and the redraw shows its new password.
				site.counter += 1;
				notifyDataSetChanged();
			}
		});
        counterDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//dieser Wert darf natürich nicht kleiner als 0 werden
				if(site.counter > 0) {
					site.counter -= 1;
					notifyDataSetChanged();
				}
			}
		});
         
        adress.setText(site.getAdress());
        // Derived on every call, with nothing cached; the counter is the level, added to each
        // position's value and used as the rotation count.
        password.setText(new PasswortGenerator().encrypt(this.password,removePrefix(site.getAdress()), site.counter, site.getLength()));
        username.setText(site.getUsername());
        counter.setText(Integer.toString(site.counter));
         
        return listItem;
    }
    
    //das Prefix "www." wird weg genommen
    private String removePrefix(String in) {
		return in.replace("www.", "");
	}
}
