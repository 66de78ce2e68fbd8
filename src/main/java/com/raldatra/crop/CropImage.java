package com.raldatra.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.raldatra.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "image-path" extra to the "aspectX":"aspectY" ratio. Save writes the
 * cropped part as JPEG over that same file and returns its path in "image-path"; Cancel returns
 * without a path.
 */
public class CropImage extends AppCompatActivity {
    String imagePath;
    Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        imagePath = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(imagePath);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
        cropView = findViewById(R.id.crop_view);
        cropView.setImage(bitmap.getWidth(), bitmap.getHeight(), getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (int) cropView.cropX, (int) cropView.cropY, cropView.cropWidth, cropView.cropHeight);
                try {
                    FileOutputStream out = new FileOutputStream(imagePath);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    Intent data = new Intent();
                    data.putExtra("image-path", imagePath);
                    setResult(RESULT_OK, data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An intent without a path: ContactInfoTab then keeps the current image.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }
}
