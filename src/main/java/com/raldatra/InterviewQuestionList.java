/*
 * Loads interview questions and answers from the bundled asset json/InterviewQA.json into the
 * shared static list and shows them as numbered cards. The asset must hold an object whose "data"
 * array has objects with an int "id" and string "question" and "answer". Parsing runs on every
 * onCreate and replaces the static list. Tapping a card opens InterviewQuestionPagerList with the
 * card's 0-based position in the "index" extra, and that screen reads the same list.
 */
package com.raldatra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.raldatra.classes.InterviewQuestion;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class InterviewQuestionList extends AppCompatActivity 
{
	Toolbar mToolbar;
	RecyclerView rv;	
	/**
	 * This is static so InterviewQuestionPagerList reads the same list. The pager indexes into it,
	 * in asset order, and fills it itself when it opens in a new process.
	 */
	public static ArrayList<InterviewQuestion> arrInterviewQuestion;
	RvInterViewQuestionAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_question_list);		
		Const.getStatusbar(this);		
		AdView adView=findViewById(R.id.adView);
		Const.showBannerAd(this, adView);
		mToolbar = findViewById(R.id.toolbar);
		// The list is created before parsing starts, so a parse failure leaves it empty or partly
		// filled rather than null. The pager only reloads when the list is null, so it then shows
		// whatever was parsed here.
		arrInterviewQuestion=new ArrayList<InterviewQuestion>();
		try
		{
			String jsonString =Const.readFromAssets(this, "json/InterviewQA.json");			
			JSONObject mJsonObject = new JSONObject(jsonString);
			
			JSONArray mainArray=mJsonObject.getJSONArray("data");
			
			// Entries are added in asset order, which is the order the pager indexes. A missing or
			// mistyped field throws JSONException, and the loop stops there while keeping the
			// entries already added.
			for(int i=0;i<mainArray.length();i++)
			{
				
				JSONObject mJsonObjectData = mainArray.getJSONObject(i);
				InterviewQuestion mInterviewQuestion=new InterviewQuestion();
				mInterviewQuestion.setId(mJsonObjectData.getInt("id"));
				mInterviewQuestion.setQuestion(mJsonObjectData.getString("question"));
				mInterviewQuestion.setAnswer(mJsonObjectData.getString("answer"));				
				arrInterviewQuestion.add(mInterviewQuestion);
			}			
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e) {			
			e.printStackTrace();
		}
        mToolbar.setTitle("Interview Question");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(mToolbar);        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv=findViewById(R.id.rv_interview_question_list);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // The adapter holds the same static list object, not a copy.
        adapter=new RvInterViewQuestionAdapter(arrInterviewQuestion);
        rv.setAdapter(adapter);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				finish();				
			}
		});
	}
	public class RvInterViewQuestionAdapter extends RecyclerView.Adapter<RvInterViewQuestionAdapter.PersonViewHolder>
    {
        ArrayList<InterviewQuestion> data;

        public class PersonViewHolder extends RecyclerView.ViewHolder {
            CardView cv;
            TextView tvQuestionNumber;
            TextView tVQuestion;
            TextView tvAnswer;
            
            PersonViewHolder(View v) 
            {
                super(v);
                cv=v.findViewById(R.id.cv);
                tvQuestionNumber=v.findViewById(R.id.tv_question_number);
                tVQuestion=v.findViewById(R.id.tv_question);
                tvAnswer=v.findViewById(R.id.tv_answer);
            }
        }
        RvInterViewQuestionAdapter(ArrayList<InterviewQuestion> arrInterviewQuestion){
            this.data = arrInterviewQuestion;
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
        @Override
        public RvInterViewQuestionAdapter.PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_interview_questions_list, viewGroup, false);
            PersonViewHolder pvh = new PersonViewHolder(v);
            return pvh;
        }
        @Override
        public void onBindViewHolder(PersonViewHolder personViewHolder, int i) 
        {	    	
            // The tag carries the row position for the click handler below.
            personViewHolder.cv.setTag(i);
            // Numbering is 1-based for display: position 0 shows "1) ".
            personViewHolder.tvQuestionNumber.setText((i+1)+") ");         
            personViewHolder.tVQuestion.setText(data.get(i).getQuestion());
            personViewHolder.tvAnswer.setText(data.get(i).getAnswer());
            personViewHolder.cv.setOnClickListener(new View.OnClickListener() 
            {				
				@Override
				public void onClick(View v) 
				{
					// p is 0-based and matches the pager's index into the shared list.
					int p=Integer.parseInt(v.getTag().toString());
					Intent intent=new Intent(InterviewQuestionList.this,InterviewQuestionPagerList.class);
					intent.putExtra("index", p);
					startActivity(intent);
				}
			});
        }
    }
}
