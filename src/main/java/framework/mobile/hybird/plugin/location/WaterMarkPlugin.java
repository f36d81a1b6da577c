package framework.mobile.hybird.plugin.location;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WaterMarkPlugin extends CordovaPlugin {

    /**
     * 静态属性
     */
    private static final String ACTION_WATERMARK = "getWatermark";

    /**
     * A 2 KB buffer size shared by both buffered streams and the copy loop.
     */
    private static final int IO_BUFFER_SIZE = 2 * 1024;

    CallbackContext callbackContext;

    /**
     * @Title: execute
     * @Description: 插件执行方法
     * @param actionName
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    @Override
    public boolean execute(String actionName, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean actionValid = false;
        this.callbackContext = callbackContext;
        Log.i("actionName", actionName);
        if (ACTION_WATERMARK.equals(actionName)) {
            // The first argument is both the image source and the path the result is written to;
            // the second is the watermark title.
            String url = args.getString(0);
            String retu = "false";
            System.out.println(url);
            Bitmap bitmap = GetLocalOrNetBitmap(url);

            Bitmap watermark = watermarkBitmap(bitmap, args.getString(1));
            // watermark is null when the image could not be loaded or decoded, and retu then stays
            // "false".
            if (watermark != null) {
                retu = saveMyBitmap(watermark, url);
            }
            // Failures are reported through success with "false", not through error.
            callbackContext.success(retu);
            actionValid = true;

        }
        return actionValid;
    }

    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            out.flush();
            final byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null for bytes it cannot decode, and that null is passed
            // back to the caller.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        // read returns -1 at end of stream, and each pass writes only the bytes actually read, so
        // the final partial chunk is not padded.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * @Title: watermarkBitmap
     * @Description: 创建水印
     * @param src
     * @param watermarkTitle
     * @return
     */
    public static Bitmap watermarkBitmap(Bitmap src, String watermarkTitle) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // create the new blank bitmap
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        // draw src into
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        if (watermarkTitle != null) {
            // The time string is appended directly with no separator between it and the title.
            watermarkTitle = watermarkTitle + getCurrentTime();
            String familyName = "\u5b8b\u4f53";
            // The font family is requested by its escaped name; Typeface.create falls back to the
            // default typeface if the device lacks that family.
            Typeface font = Typeface.create(familyName, Typeface.NORMAL);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTypeface(font);
            textPaint.setTextSize(50);
            // A layout width of w wraps the text at the image width. The spacing arguments 1.0 and
            // 0.0 keep normal line height, and since the canvas is not translated, the text starts
            // at the top-left.
            StaticLayout layout =
                    new StaticLayout(watermarkTitle, textPaint, w,
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            layout.draw(cv);
        }

        cv.save(Canvas.ALL_SAVE_FLAG);
        // store
        cv.restore();
        return newb;

    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // A new formatter is built on each call because SimpleDateFormat must not be shared across
        // threads. It uses the device's default time zone.
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    // 将图片以JPEG格式保存到url对应的本地路径
    public String saveMyBitmap(Bitmap bmp, String url) {
        FileOutputStream fos = null;
        try {
            url = url.replace("file://", "");
            fos = new FileOutputStream(new File(url));
            // Quality 100 is the highest JPEG setting, and the output is JPEG whatever the source
            // format was.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return "true";
        } catch (FileNotFoundException e) {

        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when the output file could not be opened.
        return "false";
    }
}
