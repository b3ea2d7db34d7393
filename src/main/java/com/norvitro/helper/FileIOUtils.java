/*
 * Saves, reads and deletes JPEG images in two folders under external storage, and decrypts text
 * files bundled as app assets. The favorites helpers (getImage, deleteFile and the two-argument
 * writeBitmapToFile) share one naming rule: slashes become hyphens, inside a folder they create if
 * it is missing. Because of that rule, a name saved by one of them is found by the others. The
 * other writer saves to the main folder with a .jpeg suffix and registers the file with the media
 * store. getOData and getVideosData build a key string and pass it to readSttContent, which reads
 * an asset and hands its bytes to decrypt.
 */
package com.norvitro.helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.norvitro.newmehndidesigns.Constants;
import com.norvitro.newmehndidesigns.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileIOUtils {

    /**
     * Adds a media store row for an existing path, stamped with the current time; the file itself
     * is not read or checked here.
     */
    private static void addImageToGallery(final String filePath, Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String decrypt(String arsKey, byte[] arsBuff) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] bToDecrypt = arsKey.getBytes(Charset.forName("US-ASCII"));
        // AES-128 needs a 16-byte key, so a key of any other length in US-ASCII gives an empty
        // string instead of an exception; other failures, such as bad padding, are thrown to the
        // caller.
        if (bToDecrypt.length != 16) {
            return "";
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(bToDecrypt, "AES");
        // A new array holds only zero bytes, so every call uses the same IV, and data must have
        // been encrypted with that IV to decrypt fully.
        byte[] arbIV = new byte[16];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(arbIV);

        Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        decryptionCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

        byte[] decryptedMsgBytes = decryptionCipher.doFinal(arsBuff);
        String sDecryptedMeg = new String(decryptedMsgBytes, Charset.forName("US-ASCII"));
        return sDecryptedMeg;
    }

    public static void deleteFile(String fileName) {

        try {

            File direct = new File(Environment.getExternalStorageDirectory(), Constants.FAVORITES_FOLDER);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            // Without this, a slash would point into a subfolder; "a/b.jpg" becomes "a-b.jpg"
            // directly in the favorites folder.
            String fileNameToProcess = fileName.replace("/", "-");

            File file = new File(direct.getAbsolutePath(), fileNameToProcess);

            if (file.exists()) {

                file.delete();
            }
        } catch (Exception e) {

            Log.e("File", e.toString());
        }
    }

    public static Bitmap getImage(String fileName) {
        try {

            File direct = new File(Environment.getExternalStorageDirectory(), Constants.FAVORITES_FOLDER);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            String fileNameToProcess = fileName.replace("/", "-");

            File file = new File(direct.getAbsolutePath(), fileNameToProcess);

            if (file.exists()) {

                // decodeFile gives null for a file it cannot decode, so callers get null for a
                // missing file, an undecodable file and an exception alike.
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {

            Log.e("File", e.toString());
        }

        return null;
    }

    public static String getOData(Context context, String key) {
        // The derived string is the decryption key; the key parameter only names the asset to
        // open.
        String strData = stt(Constants.AppName + context.getResources().getString(R.string.app));
        return readSttContent(context, strData, key);
    }

    public static String getVideosData(Context context) {
        String strKey = Constants.subjectV + context.getResources().getString(R.string.image);
        // Failures return an empty string, which stays empty after trimming.
        return readSttContent(context, strKey, "provider").trim();
    }


    /**
     * Any read or decryption failure is logged and turned into an empty string, so callers get a
     * string, never an exception.
     */
    public static String readSttContent(Context context, String keyOne, String keyTwo) {

        String realContent;
        // Spaces become '*' as in stt, so a raw key and one already run through stt decrypt the
        // same way.
        String strKeyOne = keyOne.replace(" ", "*");
        try {
            // For keyTwo "provider" this opens the asset provider.txt.
            InputStream inputStream = context.getAssets().open(keyTwo+".txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            realContent = decrypt(strKeyOne, buffer);
        } catch (IOException e) {
            Log.e("File", "File read failed: " + e.toString());
            realContent = "";
        } catch (Exception e) {
            Log.e("File", e.toString());
            realContent = "";
        }

        return realContent;
    }

    public static String stt(String key) {
        // For key "My App" the result is "Example*My*App".
        return ("Example "+key).replace(" ", "*");
    }


    /**
     * Returns 0 on failure, 1 when a new file was written and registered, and 2 when a file with
     * that name already exists and was left as it was.
     */
    public static int writeBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        File file = null;
        try {

            File direct = new File(Environment.getExternalStorageDirectory(), Constants.MAIN_FOLDER);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            file = new File(direct.getAbsolutePath(), fileName + ".jpeg");

            if (!file.exists()) {

                FileOutputStream outStream = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                if (!written) {
                    file.delete();
                    return 0;
                }

                // Registration happens only after compression succeeded, so the gallery never
                // lists a file deleted above.
                addImageToGallery(file.getAbsolutePath(), context);

                return 1;
            }

            return 2;

        } catch (IOException e) {
            // Removes a partly written file, so that a retry does not find it and return 2.
            if (file.exists()) {
                file.delete();
            }
            Log.e("File", "File write failed: " + e.toString());
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            Log.e("File", e.toString());
        }

        return 0;
    }

    /**
     * Returns true both for a new write and when the file already exists; the name gets no suffix,
     * so getImage and deleteFile can find the file under the same name.
     */
    public static boolean writeBitmapToFile(Bitmap bitmap, String fileName) {
        try {

            File direct = new File(Environment.getExternalStorageDirectory(), Constants.FAVORITES_FOLDER);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            String fileNameToProcess = fileName.replace("/", "-");

            File file = new File(direct.getAbsolutePath(), fileNameToProcess);

            if (!file.exists()) {

                FileOutputStream outStream = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                // A failed compression leaves an empty or partial file, which must not count as
                // already stored on the next try.
                if (!written) {
                    file.delete();
                    return false;
                }
            }

            return true;

        } catch (IOException e) {
            Log.e("File", "File write failed: " + e.toString());
        } catch (Exception e) {
            Log.e("File", e.toString());
        }

        return false;
    }
}
