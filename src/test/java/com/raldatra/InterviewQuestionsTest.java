/*
 * Tests the interview question list and pager screens against the bundled asset
 * json/InterviewQA.json. Expected values are read from the same asset, so the tests follow its
 * contents rather than fixed strings. The list shows every entry numbered "n) "; a tap opens the
 * pager at that index, where previous and next stop at the ends instead of wrapping. The pager
 * also works when the static question list it shares with the list screen is null. Copy and share
 * send the current question in one fixed text layout.
 */
package com.raldatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class InterviewQuestionsTest {

    private static JSONArray asset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("json/InterviewQA.json")) {
            // The "\A" delimiter makes the Scanner return the whole stream as a single token, so
            // the full JSON text is parsed at once.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView binds only rows in view, so it scrolls there and idles first; otherwise
        // findViewHolderForAdapterPosition could return null for far rows.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The pager's current page: the child numbered after the current item. */
    private static View shownPage(ViewPager vp) {
        // Idling first lets the pager build the pages around a newly set item. The label is
        // matched because the pager also keeps neighbouring pages as children; for example, item 2
        // is the child labelled "3) ".
        shadowOf(Looper.getMainLooper()).idle();
        String number = (vp.getCurrentItem() + 1) + ") ";
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (text(vp.getChildAt(i), R.id.tv_question_number).equals(number)) return vp.getChildAt(i);
        }
        throw new AssertionError("no page " + number);
    }

    /**
     * The exact text copied and shared, such as "Question:\nQ\n\nAnswer:\nA" for question Q and
     * answer A.
     */
    private static String body(JSONArray data, int i) throws Exception {
        JSONObject q = data.getJSONObject(i);
        return "Question:\n" + q.getString("question") + "\n\nAnswer:\n" + q.getString("answer");
    }

    private static InterviewQuestionPagerList openPagerFromList(int position) {
        InterviewQuestionList list = Robolectric.setupActivity(InterviewQuestionList.class);
        row((RecyclerView) list.findViewById(R.id.rv_interview_question_list), position).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InterviewQuestionPagerList.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes the tapped index to the pager.
        return Robolectric.buildActivity(InterviewQuestionPagerList.class, next).setup().get();
    }

    @Test
    public void listShowsAssetQuestionsNumbered() throws Exception {
        JSONArray data = asset();
        InterviewQuestionList list = Robolectric.setupActivity(InterviewQuestionList.class);
        RecyclerView rv = list.findViewById(R.id.rv_interview_question_list);
        assertEquals(data.length(), rv.getAdapter().getItemCount());
        for (int i = 0; i < data.length(); i++) {
            View row = row(rv, i);
            assertEquals((i + 1) + ") ", text(row, R.id.tv_question_number));
            assertEquals(data.getJSONObject(i).getString("question"), text(row, R.id.tv_question));
            assertEquals(data.getJSONObject(i).getString("answer"), text(row, R.id.tv_answer));
        }
    }

    @Test
    public void tapOpensPagerAtThatQuestionAndPrevNextStayInBounds() throws Exception {
        JSONArray data = asset();
        int last = data.length() - 1;
        InterviewQuestionPagerList pager = openPagerFromList(2);
        ViewPager vp = pager.findViewById(R.id.vp_interview_question);
        assertEquals(2, vp.getCurrentItem());
        assertEquals(data.getJSONObject(2).getString("question"), text(shownPage(vp), R.id.tv_question));

        pager.findViewById(R.id.cv_next_question).performClick();
        assertEquals(3, vp.getCurrentItem());
        // Pressing previous as many times as there are questions is more than enough to hit index
        // 0; staying at 0 shows it does not wrap.
        for (int i = 0; i < data.length(); i++) pager.findViewById(R.id.cv_previous_question).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals(data.getJSONObject(0).getString("question"), text(shownPage(vp), R.id.tv_question));
        // Likewise, this many presses of next must stop at the last index.
        for (int i = 0; i < data.length(); i++) pager.findViewById(R.id.cv_next_question).performClick();
        assertEquals(last, vp.getCurrentItem());
        assertEquals(data.getJSONObject(last).getString("question"), text(shownPage(vp), R.id.tv_question));
        pager.findViewById(R.id.cv_previous_question).performClick();
        assertEquals(last - 1, vp.getCurrentItem());
    }

    @Test
    public void pagerOpenedInNewProcessReadsTheQuestions() throws Exception {
        JSONArray data = asset();
        // A null static list models a new process in which the list screen never ran, so the pager
        // must load the questions itself from the "index" extra.
        InterviewQuestionList.arrInterviewQuestion = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterviewQuestionPagerList.class).putExtra("index", 1);
        InterviewQuestionPagerList pager = Robolectric.buildActivity(InterviewQuestionPagerList.class, intent).setup().get();
        ViewPager vp = pager.findViewById(R.id.vp_interview_question);
        assertEquals(data.length(), vp.getAdapter().getCount());
        pager.findViewById(R.id.cv_next_question).performClick();
        assertEquals(data.getJSONObject(2).getString("question"), text(shownPage(vp), R.id.tv_question));
    }

    @Test
    public void copyAndShareSendTheShownQuestionAndAnswer() throws Exception {
        JSONArray data = asset();
        InterviewQuestionPagerList pager = openPagerFromList(1);

        shadowOf(pager).clickMenuItem(R.id.content_copy);
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(body(data, 1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Question", ShadowToast.getTextOfLatestToast());

        // Share comes after moving on, so it must send question 2, the page now shown, and not the
        // one that was copied.
        pager.findViewById(R.id.cv_next_question).performClick();
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(body(data, 2), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
