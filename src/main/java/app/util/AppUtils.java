package app.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class AppUtils {

    /**
     * Lower-cases a string and places a narrowed non-breaking space
     * between each pair of characters
     * @param input
     * @return input with the space characters added
     */
    public static CharSequence formatSpacedText(String input){

        //Adds spaces
        StringBuilder output = new StringBuilder();
        // "AB" becomes "a", a non-breaking space, then "b". No space follows the last character,
        // and empty input gives an empty string.
        for(int i = 0; i < input.length(); ){
            String nextChar = "" + input.charAt(i);
            output.append(nextChar.toLowerCase());
            i++;
            if(i < input.length()){
                output.append("\u00A0");
            }
        }

        //Narrows the space at every second index
        SpannableString spacedText = new SpannableString(output.toString()) ;
        if(output.toString().length() > 1){
            // Odd indices are exactly the inserted spaces, each scaled to 10.25% width.
            for(int i = 1; i < output.toString().length(); i = i + 2){
                spacedText.setSpan(new ScaleXSpan(0.1025f), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spacedText;

    }

    /**
     * Creates a local copy of a file from a foreign URI.
     * @param context Activity context
     * @param uri URI to copy
     * @return local file or null if error
     */
    public static File copyUriToFile(Context context, Uri uri) {
        // Each failed step returns null. Any Throwable is recorded to Crashlytics and logged, and
        // null is returned.
        InputStream in = null;
        try {
            File file = createPictureFile(context);
            if (file == null) {
                Log.e("FileHelper", "Unable to create file");
                return null;
            }

            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                Log.e("FileHelper", "Unable to open input stream");
                return null;
            }

            // The whole content is held in memory before it is written.
            byte[] bytes = readStreamBytes(in);
            if (bytes == null) {
                Log.e("FileHelper", "Unable to read input stream bytes");
                return null;
            }

            writeBytesToFile(file, bytes);
            return file;
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.tag("FileHelper").error("Failed to copy file: %s", e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies data to system clipboard
     * @param data
     * @param context
     */
    public static void copyToClipboard(String data, Context context){
        // The clip gets an empty label.
        String label = "";

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, data);
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Creates a temporary picture file in the external pictures folder
     */
    public static File createPictureFile(Context context) {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File folder = new File(storageDir, "night");
        // mkdirs returns false when the folder already exists, hence the isDirectory check.
        boolean success = folder.mkdirs();
        if (success || folder.isDirectory()) {
            File image = null;
            try {
                // The name is "key", a random part, then ".jpg", so each call makes a new file.
                // Returns null when creation throws.
                image = File.createTempFile("key", ".jpg", folder);
                image.mkdirs();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Logger.logThrowable(e);
            }

            return image;
        } else {
            return null;
        }
    }

    /**
     * Creates a temporary picture file in the internal files folder
     */
    public static File createInternalPictureFile(Context context) {
        File folder = new File(context.getFilesDir(), "night");
        boolean success = folder.mkdirs();
        if (success || folder.isDirectory()) {
            File image = null;
            try {
                image = File.createTempFile("key", ".jpg", folder);
                image.mkdirs();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Logger.logThrowable(e);
            }

            return image;
        } else {
            return null;
        }
    }

    /**
     * Generates a FileProvider-type URI from a file
     */
    public static Uri getFileUri(Context context, File file) {
        context = context.getApplicationContext();
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
    }

    /**
     * Log the key hash of each of the app's signatures
     */
    public static void logKeyHash(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("uk.co.zalroria.zalroria", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; the digest of each signing certificate is logged in Base64.
                // Both exceptions are swallowed, so nothing is logged when the package or the
                // algorithm is missing.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.debug("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Checks to see if User is connected to the Internet
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Check if GPS is enabled / location is accessible
     * @param context Application context
     * @return        true if location is enabled, false otherwise
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Logger.logThrowableWithMessage(e, e.getMessage());
            // A missing setting counts as location off.
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Verify whether or not the user has provided location permission for this app
     * @param context Application context
     * @return        true if this app has location permission, false if permission is denied
     */
    public static boolean hasLocationPermission(Context context) {
        // A null context gives false, and only fine location is checked.
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if a string is an integer
     * @param input string to check
     * @return
     */
    public static boolean isInteger(String input) {
        try {
            // Accepts base 10 within int range with an optional sign. "2147483648" and null both
            // give false.
            Integer.parseInt(input);
            return true;
        }
        catch( NumberFormatException e ) {
            return false;
        }
    }

    /**
     * Opens a website in a browser by using the url to launch an intent
     * @param context
     * @param url
     */
    public static void openWebsite(Context context, String url) {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);

        // Concatenating with "" turns null into "null". Only the scheme is lower-cased; the path
        // keeps its case.
        url = ("" + url).trim();

        if (url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://")) {
            websiteIntent.setData(Uri.parse(url).normalizeScheme());
        } else {
            if (url.toLowerCase().contains("www.")) {
                websiteIntent.setData(Uri.parse("http://" + url));
            } else {
                websiteIntent.setData(Uri.parse("http://www." + url));
            }
        }

        // Throws ActivityNotFoundException when nothing can view the URL.
        context.startActivity(websiteIntent);
    }

    public static void openFacebookPage(String url, String id, Context context) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);

        //If the user has the FB application installed
        //then go to the FB application
        try {
            // Throws when the app is not installed. That, or any failure to start the app, falls
            // back to the browser with url; id is used only for the app link.
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);

            facebookIntent.setData(Uri.parse("fb://page/" + id));
            context.startActivity(facebookIntent);
        } catch (Exception e) {
            //Open website in browser
            openWebsite(context, url);
        }
    }

    public static void openInstagramProfile(String instaUrl, Context context){

        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);

        // There is no install check here. Any failure, including one from startActivity, falls
        // back to openWebsite.
        try{
            //Open the app
            if(instaUrl.endsWith("/")) {//Remove slash from end of url
                // ".../name/" gives the username "name". The fallback receives the URL without its
                // trailing slash.
                instaUrl = instaUrl.substring(0, instaUrl.length() - 1);
            }
            String username = instaUrl.substring(instaUrl.lastIndexOf("/") + 1);
            instagramIntent.setData(Uri.parse("http://instagram.com/_u/" + username));
            context.startActivity(instagramIntent);
        } catch (Exception e){
            //Open the browser if the app isn't present
            openWebsite(context, instaUrl);
        }
    }

    public static void dialPhoneNumber(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call. A null number
        // throws.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber.trim(), null));
        context.startActivity(intent);
    }

    public static void openTwitterProfile(String twitterUrl, Context context){

        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);

        try{
            //Open the app if present
            context.getPackageManager()
                    .getPackageInfo("com.twitter.android", 0);

            // Same username rule as openInstagramProfile, but the app is checked first, and a
            // missing app sends the URL to the browser.
            if(twitterUrl.endsWith("/")) {//Remove slash from end of url
                twitterUrl = twitterUrl.substring(0, twitterUrl.length() - 1);
            }
            String username = twitterUrl.substring(twitterUrl.lastIndexOf("/") + 1);
            twitterIntent.setData(Uri.parse("twitter://user?screen_name=" + username));
            context.startActivity(twitterIntent);

        } catch (Exception e){
            //Open in the browser
            openWebsite(context, twitterUrl);
        }
    }

    private static byte[] readStreamBytes(InputStream in) throws IOException {
        int len;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads until end of stream in 1 KB chunks and does not close the stream.
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }

        return bos.toByteArray();
    }

    public static void sendEmail(Context context, String emailAddress) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));

        // The user picks the mail app from a chooser titled "Email us".
        context.startActivity(Intent.createChooser(emailIntent, "Email us"));
    }

    private static void writeBytesToFile(File file, byte[] bytes) throws IOException {
        // Truncates any existing content. Try-with-resources closes the stream even if write
        // throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        }
    }

}
