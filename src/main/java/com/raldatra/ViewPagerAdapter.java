/*
 * Supplies one inflated page per Functions entry to a ViewPager. instantiateItem builds the page
 * and adds it to the container. It also starts a background thread that downloads the image at
 * Const.apiImageUrl plus the entry's image name and posts the decoded bitmap back to the page's
 * ImageView. destroyItem removes the page again.
 */
package com.raldatra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldatra.api.Functions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * SelectResume's pager of templates. Each page shows its template's image from the server, and a
 * tap on a page goes to the context's pagerOnClick.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<Functions> data;
    LayoutInflater inflater;

    public ViewPagerAdapter(Context context, ArrayList<Functions> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.item_select_resume_pager, container, false);
        final ImageView imgResume = itemView.findViewById(R.id.img_resume);
        final String url = Const.apiImageUrl + data.get(position).getImage();
        // The image is fetched off the main thread and set on the view once it has arrived.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // The bitmap is handed over through post so the view is only changed on the
                    // main thread.
                    imgResume.post(new Runnable() {
                        @Override
                        public void run() {
                            imgResume.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // On any failure the page keeps an empty image, and nothing retries the
                    // download.
                    e.printStackTrace();
                }
            }
        }).start();
        // The click casts the adapter's context to pagerOnClick and passes the page position, so a
        // context without that interface throws ClassCastException on the first tap.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((pagerOnClick) context).onClick(position);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface pagerOnClick {
        void onClick(int pos);
    }
}
