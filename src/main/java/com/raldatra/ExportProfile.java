/*
 * Lists the profiles stored in the database and lets the user save or share any one of them as a
 * text file. onCreate builds the toolbar, banner ad and list layout. onResume reloads the profiles
 * each time the screen comes back and binds them through RvContactInfoAdapter, whose rows show
 * name, email, phone and picture. A row's export button opens a popup with save and share. Both
 * store the chosen id in the shared static Const.profileId before calling Const.getAllData and
 * Const.saveProfileJson, then look for the resulting file under external storage; share hands that
 * file to another app.
 */
package com.raldatra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.raldatra.classes.ContactInformation;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ExportProfile extends AppCompatActivity 
{
	DatabaseHelper dbh;
	Toolbar mToolbar;
	RecyclerView rv;
	RvContactInfoAdapter adapter;
	/**
	 * The same list object is handed to the adapter in onResume, so the popup's row position
	 * indexes both.
	 */
	ArrayList<ContactInformation> listProfile;
	SharedPreferencesManager spm;
	TextView tvNote;
	RelativeLayout rlFabMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_list);		
		Const.getStatusbar(this);		
		AdView adView=findViewById(R.id.adView);
		Const.showBannerAd(this, adView);
		rlFabMenu=findViewById(R.id.rl_fab_menu);
		// The floating menu in this layout is hidden, so each row's export button is the only
		// action on this screen.
		rlFabMenu.setVisibility(View.GONE);
		tvNote=findViewById(R.id.tv_note);
		mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Export Profile");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        dbh=new DatabaseHelper(this);
        
        rv=findViewById(R.id.rv_profile_list);
        rv.setHasFixedSize(true);
        
        LinearLayoutManager llm=new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        
        spm=new SharedPreferencesManager(this);
        
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				finish();				
			}
		});		
        // Shows the empty-state note or the list. onResume repeats this check, so this first pass
        // only decides the state before onResume runs.
        if(dbh.getProfileList().size()>0)
        {
        	tvNote.setVisibility(View.GONE);
        	rv.setVisibility(View.VISIBLE);
        }
        else
        {
        	tvNote.setVisibility(View.VISIBLE);
        	rv.setVisibility(View.GONE);
        }	
	}
	@Override
	protected void onResume() 
	{		
		super.onResume();
		// A new list and a new adapter are built on every resume, so profiles added or changed on
		// other screens appear when the user returns. The visibility check below queries the
		// database again rather than reusing this list.
		listProfile=new ArrayList<>();
        listProfile.addAll(dbh.getProfileList());
        adapter=new RvContactInfoAdapter(listProfile);
        rv.setAdapter(adapter);
        if(dbh.getProfileList().size()>0)
        {
        	tvNote.setVisibility(View.GONE);
        	rv.setVisibility(View.VISIBLE);
        }
        else
        {
        	tvNote.setVisibility(View.VISIBLE);
        	rv.setVisibility(View.GONE);
        }
	}
	/**
	 * Binds profile rows to the list it is given; it keeps that reference rather than copying it.
	 */
	public class RvContactInfoAdapter extends RecyclerView.Adapter<RvContactInfoAdapter.PersonViewHolder>
	{
		ArrayList<ContactInformation> contactInfo;

	    public class PersonViewHolder extends RecyclerView.ViewHolder {
	        CardView cv;
	        TextView txtName;	        
	        TextView txtEmail;
	        TextView txtPhone;
	        TextView txtCreateResume;	        
	        RelativeLayout rlMenu;
	        RelativeLayout rlCreateResume;
	        ImageView imgProfilePic;
	        ImageView imgMenu;
	        RelativeLayout rlView;
	        
	        PersonViewHolder(View v) {
	            super(v);
	            cv=v.findViewById(R.id.cv);
	            txtName=v.findViewById(R.id.txt_name);
	            txtEmail=v.findViewById(R.id.txt_email);
	            txtPhone=v.findViewById(R.id.txt_phone);
	            txtCreateResume=v.findViewById(R.id.txt_create_resume);
	            rlMenu=v.findViewById(R.id.rl_menu);
	            rlCreateResume=v.findViewById(R.id.rl_create_resume);
	            imgProfilePic=v.findViewById(R.id.img_profile_pic);
	            imgMenu=v.findViewById(R.id.img_menu);
	            rlView=v.findViewById(R.id.rl_view);
	        }
	    }
	    RvContactInfoAdapter(ArrayList<ContactInformation> contactInfo){
	        this.contactInfo = contactInfo;
	    }	    
	    @Override
	    public int getItemCount() {
	        return contactInfo.size();
	    }
	    @Override
	    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
	        super.onAttachedToRecyclerView(recyclerView);
	    }
	    @Override
	    public RvContactInfoAdapter.PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
	        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_list, viewGroup, false);
	        PersonViewHolder pvh = new PersonViewHolder(v);
	        return pvh;
	    }
	    @Override
	    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) 
	    {	
	    	// Stores the row position in the tag, where the click handler reads it back with
	    	// Integer.parseInt to pick the profile.
	    	personViewHolder.rlView.setTag(i);
	    	personViewHolder.rlCreateResume.setTag(i);
	    	personViewHolder.rlMenu.setVisibility(View.GONE);
	    	personViewHolder.txtCreateResume.setText("Export Profile");	    	
	    	personViewHolder.txtName.setText(contactInfo.get(i).getName());	    	
	    	// Between them, the first two branches hide the email whenever Const.isValidEmail
	    	// returns false, empty or not, so it is shown only when that check passes. getEmail
	    	// must not return null, since equals is called on its result.
	    	if(contactInfo.get(i).getEmail().equals("") && !Const.isValidEmail(contactInfo.get(i).getEmail()))
	    	{
	    		personViewHolder.txtEmail.setVisibility(View.GONE);
	    	}
	    	else if(!contactInfo.get(i).getEmail().equals("") && !Const.isValidEmail(contactInfo.get(i).getEmail()))
	    	{
	    		personViewHolder.txtEmail.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		// Visibility is set back to VISIBLE because a recycled holder may have been hidden
	    		// by an earlier row.
	    		personViewHolder.txtEmail.setVisibility(View.VISIBLE);
	    		personViewHolder.txtEmail.setText(contactInfo.get(i).getEmail());	    			    	
	    	}				    	
	    	// An empty phone string hides the field; any other value is shown, with visibility
	    	// reset for recycled holders.
	    	if(contactInfo.get(i).getPhone().equals(""))
	    	{
	    		personViewHolder.txtPhone.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		personViewHolder.txtPhone.setVisibility(View.VISIBLE);
	    		personViewHolder.txtPhone.setText(contactInfo.get(i).getPhone());
	    	}
	    	// The picture is a file path. BitmapFactory.decodeFile returns null when the file is
	    	// missing or cannot be decoded, so both an empty path and a failed decode fall back to
	    	// the default profile_pic drawable.
	    	if(contactInfo.get(i).getPicture().equals(""))
	    	{
	    		personViewHolder.imgProfilePic.setImageResource(R.drawable.profile_pic);
	    	}
	    	else
	    	{
	    		Bitmap bm=BitmapFactory.decodeFile(contactInfo.get(i).getPicture());
	    		if(bm!=null)
	    		{
	    			personViewHolder.imgProfilePic.setImageBitmap(bm);
	    		}
	    		else
	    		{
	    			personViewHolder.imgProfilePic.setImageResource(R.drawable.profile_pic);
	    		}
	    	}
	    	personViewHolder.rlCreateResume.setOnClickListener(new View.OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					// p is the 0-based row position from the tag and is used to index listProfile
					// in both menu branches.
					final int p=Integer.parseInt(v.getTag().toString());
					PopupMenu menu=new PopupMenu(ExportProfile.this, personViewHolder.txtCreateResume);
				 	menu.getMenuInflater().inflate(R.menu.profile,menu.getMenu());
				 	// The shared profile menu is trimmed so that only save and share show here.
				 	menu.getMenu().findItem(R.id.view).setVisible(false);
				 	menu.getMenu().findItem(R.id.rename).setVisible(false);
				 	menu.getMenu().findItem(R.id.delete).setVisible(false);
				 	menu.getMenu().findItem(R.id.save).setVisible(true);
				 	menu.getMenu().findItem(R.id.share).setVisible(true);
				 	menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
				 	{
				 		public boolean onMenuItemClick(MenuItem item) 
				 		{
				 			if(item.getItemId()==R.id.save)
				 			{
				 				// The selected id goes into the static Const.profileId before the
				 				// two Const calls below run.
				 				Const.profileId=listProfile.get(p).getId();
				 				try {
									// The file is named after the profile with a ".text" suffix; a
									// profile called Resume becomes Resume.text.
									Const.saveProfileJson(ExportProfile.this, Const.getAllData(ExportProfile.this),listProfile.get(p).getName()+".text");
									// The path is external storage plus Const.directory_resume
									// plus Const.directory_resume_profile_temp, with the same name
									// as above. The toast appears only if the file is there;
									// otherwise nothing is shown. Any exception from the save
									// calls leads to the failure toast instead.
									File f=new File(Environment.getExternalStorageDirectory()+Const.directory_resume+Const.directory_resume_profile_temp,listProfile.get(p).getName()+".text");
									if(f.exists())
									{
										Toast.makeText(ExportProfile.this, "Profile saved in directory:\n"+f.getAbsolutePath(), Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) 
								{										
									e.printStackTrace();
									Toast.makeText(ExportProfile.this, "Profile could not be saved", Toast.LENGTH_SHORT).show();
								}
				 			}
				 			else if(item.getItemId()==R.id.share)
				 			{
				 				Const.profileId=listProfile.get(p).getId();
				 				try {
									Const.saveProfileJson(ExportProfile.this, Const.getAllData(ExportProfile.this),listProfile.get(p).getName()+".text");
									// Share rebuilds the same file as save before sending it, so
									// the shared copy reflects the profile's current data.
									File f=new File(Environment.getExternalStorageDirectory()+Const.directory_resume+Const.directory_resume_profile_temp,listProfile.get(p).getName()+".text");
									if(f.exists())
									{										
										Intent share = new Intent(Intent.ACTION_SEND);
										share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
								        // A file:// Uri can't leave the app on Android 7 and later, so the
								        // file goes out through the app's FileProvider.
								        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ExportProfile.this, "com.raldatra.fileProvider", f));
								        // Lets the receiving app read the content Uri produced by
								        // the FileProvider.
								        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								        share.setType("application/text");
								        // Starts the chooser target in its own task.
								        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									    startActivity(share);
									}
								} catch (Exception e) 
								{										
									e.printStackTrace();
									Toast.makeText(ExportProfile.this, "Profile could not be shared", Toast.LENGTH_SHORT).show();
								}
				 			}
							// Both branches return false, so the click is reported as not handled.
							return false;
						}
					});
					menu.show();
				}
			});
	    }	
	}
}
