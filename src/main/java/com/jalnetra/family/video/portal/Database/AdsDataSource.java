/*
 * Stores banner ads in an SQLite table and reads them back as DataAd objects, keeping each
 * banner's picture as PNG bytes in the same row. Rows are first inserted without an image.
 * updateAdImage later adds the bytes and sets image_flag, and getAllAds decodes an image only for
 * rows whose flag is set. Every method uses the database inherited from DBAdapter, so open must be
 * called first.
 */
package com.jalnetra.family.video.portal.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnetra.family.video.portal.DataModel.DataAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AdsDataSource extends DBAdapter {
    public static final String TABLE_NAME = "table_ads";
    /**
     * bannerIds is the primary key, so inserting an ad whose ID is already stored fails and insert
     * returns -1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( bannerIds INTEGER PRIMARY KEY, bannerName TEXT, " +
                                                                            "bannerImage TEXT, createdDate TEXT, status TEXT, show_on TEXT, " +
                                                                            "bannerUrl TEXT, duration INTEGER, image BLOB, image_flag BOOLEAN " +
                                                                            " ); ";
    public AdsDataSource(Context context) {
       super(context);
    }

    public long insertDataAd(DataAd dataAd) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("bannerIds", dataAd.getID());
        initialValues.put("bannerName", dataAd.getName());
        initialValues.put("bannerImage", dataAd.getImageURL());
        initialValues.put("createdDate", dataAd.getDateCreate());
        initialValues.put("status", dataAd.getStatus());
        initialValues.put("show_on", dataAd.getShowOn());
        initialValues.put("bannerUrl", dataAd.getURL());
        initialValues.put("duration", dataAd.getDuration());
        // The image column is left out here, so it stays null until updateAdImage writes it.
        initialValues.put("image_flag", dataAd.getFlagBitmap());

        return getDatabase().insert(TABLE_NAME, null, initialValues);
    }

    public ArrayList<DataAd> getAllAds() {
        ArrayList<DataAd> dataAds = new ArrayList<>();
        Cursor cursor = this.getAllAdsCursor();
        if(cursor.getCount()==0) {
            cursor.close();
            return dataAds;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return dataAds;
        }
        do {
            // Indices follow the column order of getAllAdsCursor, so 1 is duration, 8 the image
            // and 9 image_flag. Rows without the flag pass a null bitmap instead of decoding.
            if (cursor.getInt(9)>0) {
                dataAds.add(new DataAd(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), getImageFromBytes(cursor.getBlob(8)), cursor.getInt(9)>0));
            }else {
                dataAds.add(new DataAd(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), null, cursor.getInt(9)>0));
            }
        } while (cursor.moveToNext());
        cursor.close();
        return dataAds;
    }

    public Cursor getAllAdsCursor(){
        // getAllAds reads this distinct query by position, so reordering this column array means
        // changing the indices there too.
        return getDatabase().query(true, TABLE_NAME, new String[]{"bannerIds","duration","bannerName","bannerImage","createdDate","status","show_on","bannerUrl","image","image_flag"}, null, null, null, null, null, null);
    }

    public Boolean updateAdImage(int ID, Bitmap bitmap) {
        ContentValues args = new ContentValues();
        args.put("image", getBytesFromBitmap(bitmap));
        args.put("image_flag", true);
        // The ID is joined into the where clause, and the result is true only if at least one row
        // had that ID.
        return this.getDatabase().update(TABLE_NAME, args, "bannerIds" + " = " +ID, null) > 0;
    }

    /**
     * Gives null when no row has that ID, and also when the row's image was never stored.
     */
    public Bitmap getBannerImage(int ID){
        Cursor cursor = this.getImageCursor(ID);
        if(cursor.getCount()==0) {
            cursor.close();
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        byte[] image = cursor.getBlob(0);
        cursor.close();
        return getImageFromBytes(image);
    }

    private Cursor getImageCursor(int ID){
        return getDatabase().query(true, TABLE_NAME, new String[]{"image"}, "bannerIds" + " = " +ID, null, null, null, null, null);
    }


    public boolean truncateTable() {
        return this.getDatabase().delete(TABLE_NAME, null, null) > 0;
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored and the full image is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * A row whose image has not been stored yet holds no bytes, and gives no bitmap.
     */
    public static Bitmap getImageFromBytes(byte[] image) {
        if (image == null)
            return null;
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
