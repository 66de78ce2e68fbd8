/*
 * Shows one interview question per page in a ViewPager, starting at the "index" extra. Previous
 * and next cards step through the pages, and the toolbar menu copies or shares the current
 * question and answer as text. The pages come from the static list in InterviewQuestionList, which
 * this screen reads from the same asset if it is null. The index field tracks the current page;
 * the buttons change it, and onPageScrolled keeps it in step with swipes.
 */
package com.raldatra;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.raldatra.classes.InterviewQuestion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class InterviewQuestionPagerList extends AppCompatActivity 
{
	ViewPager vpInterviewQuestion;
	Toolbar mToolbar;
	CardView cvNextQuestion,cvPreviousQuestion;
	/**
	 * 0-based position of the page being shown; it starts from the extra and defaults to 0 when
	 * the extra is absent.
	 */
	int index=0;
	ViewPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_question_pager_list);		
		Const.getStatusbar(this);
		AdView adView=findViewById(R.id.adView);
		Const.showBannerAd(this, adView);
		Intent intent=getIntent();
		index=intent.getIntExtra("index", 0);
		mToolbar = findViewById(R.id.toolbar);
		vpInterviewQuestion=findViewById(R.id.vp_interview_question);
		cvPreviousQuestion=findViewById(R.id.cv_previous_question);
		cvNextQuestion=findViewById(R.id.cv_next_question);		
		mToolbar.setTitle("Interview Question");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A restarted process opens this screen without the list screen, so the shared list is
        // read from the same asset here.
        if(InterviewQuestionList.arrInterviewQuestion==null)
        {
        	InterviewQuestionList.arrInterviewQuestion=new ArrayList<InterviewQuestion>();
        	try
        	{
        		JSONArray data=new JSONObject(Const.readFromAssets(this, "json/InterviewQA.json")).getJSONArray("data");
        		for(int i=0;i<data.length();i++)
        		{
        			InterviewQuestion question=new InterviewQuestion();
        			question.setId(data.getJSONObject(i).getInt("id"));
        			question.setQuestion(data.getJSONObject(i).getString("question"));
        			question.setAnswer(data.getJSONObject(i).getString("answer"));
        			InterviewQuestionList.arrInterviewQuestion.add(question);
        		}
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        // The adapter and the buttons use the same list, so page count and the next button's bound
        // agree.
        adapter=new ViewPagerAdapter(InterviewQuestionList.arrInterviewQuestion);
        vpInterviewQuestion.setAdapter(adapter);
        vpInterviewQuestion.setCurrentItem(index);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				finish();				
			}
		});
        cvPreviousQuestion.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				// Stops at the first page; index never goes below 0.
				if(index>0)
				{
					index=index-1;
					vpInterviewQuestion.setCurrentItem(index);
				}				
			}
		});
        cvNextQuestion.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				// Stops at the last page: with 50 questions, index stops at 49.
				if(index<InterviewQuestionList.arrInterviewQuestion.size()-1)
				{
					index=index+1;
					vpInterviewQuestion.setCurrentItem(index);
				}				
			}
		});
        // Swipes do not pass through the buttons, so index would go stale without this listener.
        vpInterviewQuestion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
			
			@Override
			public void onPageSelected(int position) 
			{
							
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) 
			{
				// position is the leftmost page on screen, which equals the current page once
				// scrolling stops, so the buttons then step from the page actually shown.
				index=position;				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) 
			{
					
			}
		});
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		getMenuInflater().inflate(R.menu.menu_interview_question, menu);		
		return true;		
    }
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The current page is read from the pager itself rather than from index. The text is built
		// before the item is checked, which assumes the list holds an entry at that position.
		int currentItem=vpInterviewQuestion.getCurrentItem();		
		String share_body="Question:\n"+InterviewQuestionList.arrInterviewQuestion.get(currentItem).getQuestion()+"\n\nAnswer:\n"+InterviewQuestionList.arrInterviewQuestion.get(currentItem).getAnswer();
		if(item.getItemId()==R.id.content_copy)
		{
			// Below Honeycomb only the older android.text.ClipboardManager exists. The
			// confirmation toast is shown only on the newer path.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
	        {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
				clipboard.setText(share_body);
	        } 
	        else 
	        {
	            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(InterviewQuestionPagerList.CLIPBOARD_SERVICE);
	            android.content.ClipData clip = android.content.ClipData.newPlainText("", share_body);
	            clipboard.setPrimaryClip(clip);
	            Toast.makeText(InterviewQuestionPagerList.this, "Copied Question", Toast.LENGTH_SHORT).show();
	        }
			
		}
		else if(item.getItemId()==R.id.share)
		{			
			// Sends the same question-and-answer text as plain text through any app that accepts
			// ACTION_SEND.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT,share_body);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);		
		}		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Builds a new view for each page on demand. That view is also the key returned by
	 * instantiateItem, which is why isViewFromObject compares by identity and destroyItem removes
	 * the object as a view.
	 */
	public class ViewPagerAdapter extends PagerAdapter
	{
	    /**
	     * The initial empty list is replaced by the constructor argument.
	     */
	    ArrayList<InterviewQuestion> data = new ArrayList<InterviewQuestion>(); 	    
	    private LayoutInflater inflater;
	    public ViewPagerAdapter(ArrayList<InterviewQuestion> data)
	    {
	    	this.data = data;
	    	inflater = LayoutInflater.from(InterviewQuestionPagerList.this);
	    }
		@Override
		public int getCount() 
		{
			return data.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
		@Override
		public Parcelable saveState() {
		    // Returning null means the adapter saves no state of its own.
		    return null;
		}
	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
	         View itemView = inflater.inflate(R.layout.item_interview_questions_pager_list, container, false);
	         TextView tvQuestion = itemView.findViewById(R.id.tv_question);
	         TextView tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);	         
	         TextView tvAnswer = itemView.findViewById(R.id.tv_answer);
	         // Numbering is 1-based to match the list screen: position 0 shows "1) ".
	         tvQuestionNumber.setText((position+1)+") ");
	         tvQuestion.setText(data.get(position).getQuestion());
	         tvAnswer.setText(data.get(position).getAnswer());	         
	         container.addView(itemView, 0);
	         return itemView;
	    }	    
	    @Override
	    public void destroyItem(View container, int position, Object object) 
	    {
	        ((ViewPager) container).removeView((View) object);
	    }	    
	}
}
