/*
 * Shows the result of a scanned QR code. onCreate reads the raw text from the launching intent's
 * "result" extra, and getType sorts it by prefix into link, MATMSG or mailto email, phone, SMS,
 * geo location, vCard contact or plain text. For each kind it fills the text view with a readable
 * summary and wires the action view to a matching intent. The raw string stays in the text field
 * so shareQR can redraw it as a QR image, while shareText shares the summary shown on screen. An
 * interstitial ad loads at start; back navigation, including the toolbar home arrow, shows it when
 * it is ready, and closing it finishes the activity.
 */
package com.dalravik.qrcodescanner;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ResultActivity extends AppCompatActivity {

    /**
     * Builds the QR bitmap that shareQR shares, from the raw text field.
     */
    TLHelper hlp;
    /**
     * Loaded in onCreate and shown by onBackPressed; its close callback is what finishes the
     * activity after an ad.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Holds the formatted summary written by getType, which is exactly what shareText sends.
     */
    TextView textView;
    /**
     * Raw scanned string, kept unformatted because shareQR re-encodes it; the local variables
     * named text inside getType's branches shadow this field and never change it.
     */
    String text = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        hlp = new TLHelper(this);
        // Defaults to an empty string when the extra is absent; an empty string matches no prefix
        // in getType and is shown as plain text.
        text = getIntent().getExtras().getString("result", "");
        textView = findViewById(R.id.textView);
        findViewById(R.id.btnTextShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText();
            }
        });
        findViewById(R.id.btnQRShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQR();
            }
        });

        // Must run after textView is assigned above, because every branch of getType writes into
        // it.
        getType(text);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_id_interstitial));

        // Requests from the listed test devices are served test ads instead of live ones.
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build());
        // Finishing here means a back press that showed the ad still leaves the screen once the
        // user closes it.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    /**
     * Prefixes are tested case-insensitively in a fixed order and the first match wins; each
     * branch parses the string, writes a summary, shows the action view and installs its click
     * handler. If parsing throws, the raw string is shown instead, but the same label is still
     * returned.
     */
    public String getType(final String string){
        String lowerText =string.toLowerCase();

        // Also matches "https"; the link is shown exactly as scanned.
        if(lowerText.startsWith("http")){
            textView.setText(string);
            findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.txtQRAction);
            txt.setText("Open Link");
            findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the original-case string, since lowerText is only for prefix matching.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
                    startActivity(i);
                }
            });
            return "Url";

        }else if(lowerText.startsWith("matmsg")){

            try{
                String[] data = string.substring(7,lowerText.length()-1).split(";");
                String email ="";
                String body ="";
                String subject = "";
                String text ="";
                for(int i = 0;i<data.length;i++){
                    // Splits each entry into key and value; a recognised key with no colon leaves
                    // temp[1] missing, and the resulting exception sends control to the catch
                    // below.
                    String[] temp = data[i].split(":");
                    if(temp[0].equalsIgnoreCase("to")){
                        email = temp[1];
                        Log.e("EMAILID", email+"--");
                        text = text+"Email: "+temp[1]+"\n";
                    }else if(temp[0].equalsIgnoreCase("sub")){
                        subject = temp[1];
                        text = text+"Subject: "+temp[1]+"\n";
                    }else if(temp[0].equalsIgnoreCase("body")){
                        body = temp[1];
                        text = text+"Body: "+temp[1]+"\n";
                    }else{
                        // Unknown entries are listed in the summary unchanged.
                        text = text+data[i]+"\n";
                    }
                }


                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("Send Email");
                // Copies into final locals so the anonymous click listener can capture them.
                final String finalEmail = email;
                final String finalBody = body;
                final String finalSubject = subject;
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Subject and body are percent-encoded with Uri.encode; the address is
                        // inserted as parsed.
                        String uriText =
                                "mailto:" + finalEmail +
                                        "?subject=" + Uri.encode(finalSubject) +
                                        "&body=" + Uri.encode(finalBody);

                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(uriText));

                        // With no app able to handle mailto, the exception is swallowed and the
                        // tap does nothing.
                        try{
                            startActivity(intent);
                        }catch(ActivityNotFoundException ex){
                        }

                    }
                });
                textView.setText(text);
            }catch(Exception e){
                // Any parse failure shows the whole scanned string instead of a summary.
                textView.setText(string);
            }

            return "Email";

        }else if(lowerText.startsWith("mailto")){

            try {
                String[] data = string.substring(7).split("\\?");
                final String email = data[0];
                String body ="";
                String subject = "";

                String text = "Email: "+data[0]+"\n";
                // Without a "?" only the address is shown and subject and body stay empty.
                if(data.length>1)
                {
                    String[] info = data[1].split("&");
                    for(int i = 0;i<info.length;i++){
                        // Each query pair is split on '='; values are used as they appear in the
                        // scan and are only encoded when the URI is rebuilt.
                        String[] temp = info[i].split("=");
                        if(temp[0].equalsIgnoreCase("subject")){
                            subject = temp[1];
                            text = text+"Subject: "+temp[1]+"\n";
                        }else if(temp[0].equalsIgnoreCase("body")){
                            body = temp[1];
                            text = text+"Body: "+temp[1]+"\n";
                        }else{
                            text = text+info[i]+"\n";
                        }
                    }
                    }
                Log.e("email", email+"000");
                final String finalSubject = subject;
                final String finalBody = body;
                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("Send Email");
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String uriText =
                                "mailto:" + email.trim() +
                                        "?subject=" + Uri.encode(finalSubject) +
                                        "&body=" + Uri.encode(finalBody);

                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(uriText));
                        try{
                            startActivity(intent);
                        }catch(ActivityNotFoundException ex){
                        }

                    }
                });
                textView.setText(text);
            }catch (Exception e){
                Log.e("ERRor", e.getMessage());
                e.printStackTrace();
                textView.setText(string);
            }

            return "Email";

        }else if(lowerText.startsWith("tel")){

            try {
                // Skips "tel:", so "tel:12345" dials "12345".
                final String number = string.substring(4);
                String text = "Phone: "+number;
                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("Phone Call");
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // makeCall only opens the dialer with the number filled in; the user
                         // still has to place the call.
                         makeCall(number);

                     }
                 });
                textView.setText(text);
            }catch (Exception e){
                Log.e("ERRor", e.getMessage());
                e.printStackTrace();
                textView.setText(string);
            }

            return "Phone";

        }else if(lowerText.startsWith("smsto")){

            try {

                // Skips "smsto:"; the rest is split on ':' into the number and an optional
                // message, so "SMSTO:555:Hi there" gives "555" and "Hi there".
                String value = string.substring(6);
                // Parts after the third colon-separated field are ignored by this split.
                String[] info = value.split(":");
                final String number = info[0];

                String text ="Mobile: "+info[0];
                final String finalMsg;
                if(info.length >1){
                    // Only info[1] is used, so any text after a further colon in the message is
                    // left out.
                    finalMsg = info[1];
                    text = text+"\nMessage: "+finalMsg;
                }else{
                    finalMsg = "";
                }

                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("Send SMS");
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the messaging app with the number and message prefilled rather
                        // than sending directly.
                        Log.e("SEND", number);
                        sendSMS(number, finalMsg);

                    }
                });
                textView.setText(text);
            }catch (Exception e){
                Log.e("ERRor", e.getMessage());
                e.printStackTrace();
                textView.setText(string);
            }
            return "SMS";

        }else if(lowerText.startsWith("geo:")){

            try {

                // Skips "geo:"; the rest is split on ',' into latitude and longitude, and any
                // third value, such as altitude, is ignored.
                String value = string.substring(4);
                // "geo:40.7,-74.0" yields latitude "40.7" and longitude "-74.0".
                String[] info = value.split(",");
                final String latitude = info[0];
                String text ="Latitude: "+info[0];
                final String longitude;
                if(info.length >1){
                    longitude = info[1];
                    text = text+"\nLongitude: "+longitude;
                }else{
                    // With no comma, longitude is empty and the maps query is built from the
                    // latitude alone.
                    longitude = "";
                }
                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("View Location");
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The "loc:" query puts a pin at the coordinates, and the trailing text in
                        // parentheses becomes the pin's label.
                        String uri = "http://maps.google.com/maps?q=loc:"+latitude+","+longitude+" (Your Location)";

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(i);

                    }
                });
                textView.setText(text);
            }catch (Exception e){
                Log.e("ERRor", e.getMessage());
                e.printStackTrace();
                textView.setText(string);
            }
            return "Location";

        }else if(lowerText.startsWith("begin:vcard")){

            try {
                // Each vCard line is tested against every prefix below independently, so a later
                // line of the same kind overwrites an earlier value unless an isEmpty guard stops
                // it.
                String[] info = string.split("\n");

                String name="";
                String workEmail="";
                String company="";
                String email="";
                String address="";
                String firstName="";
                String mobile = "";
                String home = "";
                String work = "";
                String fax = "";
                String tempHeading="";
                String url="";


                for(int i =0;i <info.length;i++) {
                    tempHeading = info[i];
                    // The value is rejoined on ':' so colons inside it survive, and semicolons
                    // become spaces.
                    if (tempHeading.toLowerCase().startsWith("fn:")) {
                        String[] temp = tempHeading.split(":");
                        String[] values = Arrays.copyOfRange(temp, 1, temp.length );
                        if(temp.length>1)
                        name = join(values,":").replace(";", " ");
                    }
                    // N only fills the name when no FN came first; "N:Doe;John" gives name "Doe"
                    // and firstName "John". A later FN line still overwrites the name.
                    if (tempHeading.toLowerCase().startsWith("n:") && name.isEmpty()) {
                        String[] temp = tempHeading.split(":");
                        String[] values = Arrays.copyOfRange(temp, 1, temp.length );
                        if(temp.length>1) {
                        String[] temp2 = join(values,":").split(";");
                        name = temp2[0];
                        if(temp2.length >1)
                            firstName = temp2[1];
                    }}
                    if (tempHeading.toLowerCase().startsWith("tel;cell:") || tempHeading.toLowerCase().startsWith("tel;type=cell:")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            mobile = temp[1].replace(";", " ");
                    }
                    // A bare "TEL:" line with no type is stored as the home number.
                    if (tempHeading.toLowerCase().startsWith("tel;home:") || tempHeading.toLowerCase().startsWith("tel:")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            home = temp[1].replace(";", " ");
                    }
                    if (tempHeading.toLowerCase().startsWith("tel;work:") || tempHeading.toLowerCase().startsWith("tel;type=work:")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            work = temp[1].replace(";", " ");
                    }
                    if (tempHeading.toLowerCase().startsWith("tel;fax:") || tempHeading.toLowerCase().startsWith("tel;type=fax:")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            fax = temp[1].replace(";", " ");
                    }
                    // A home email always overwrites, while an internet email only fills an empty
                    // slot, so a home address wins in either order.
                    if (tempHeading.toLowerCase().startsWith("email;home") || tempHeading.toLowerCase().startsWith("email;type=home")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            email = temp[1].replace(";", " ");
                    }
                    if (email.isEmpty() && (tempHeading.toLowerCase().startsWith("email;internet") || tempHeading.toLowerCase().startsWith("email;type=internet"))) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            email = temp[1].replace(";", " ");
                    }
                    if (tempHeading.toLowerCase().startsWith("email;work") || tempHeading.toLowerCase().startsWith("email;type=work")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            workEmail = temp[1].replace(";", " ");
                    }
                    if (tempHeading.toLowerCase().startsWith("url:")) {
                        String[] temp = tempHeading.split(":");
                        String[] values = Arrays.copyOfRange(temp, 1, temp.length );
                        if(temp.length>1) {
                            url = join(values,":").replace(";", " ");
                        }}
                    if (tempHeading.toLowerCase().startsWith("adr:")) {
                        String[] temp = tempHeading.split(":");
                        String[] values = Arrays.copyOfRange(temp, 1, temp.length );
                        if(temp.length>1) {
                            // Empty address components are dropped: "ADR:;;123 Main
                            // St;Springfield;IL;62701;USA" gives "123 Main St, Springfield, IL,
                            // 62701, USA".
                            String[] temp2 = join(values,":").split(";");
                            ArrayList<String> parts = new ArrayList<>();
                            for(int k = 0;k<temp2.length;k++){
                                if(!temp2[k].trim().isEmpty()){
                                    parts.add(temp2[k]);
                                }
                            }
                            StringBuilder builder = new StringBuilder();
                            for(int j = 0; j < parts.size() - 1; j++) {
                                builder.append(parts.get(j));
                                builder.append(", ");
                            }
                            // An address made only of semicolons splits into an empty array, and
                            // this guard keeps temp2[temp2.length-1] from being read.
                            if(parts.size()>0)
                            builder.append(temp2[temp2.length-1] );
                            address = builder.toString();
                        }
                    }
                    // Organisation units are joined with commas: "ORG:Acme;Sales" gives "Acme,
                    // Sales".
                    if (tempHeading.toLowerCase().startsWith("org:")) {
                        String[] temp = tempHeading.split(":");
                        if(temp.length>1)
                            company = temp[1].replace(";", ", ");
                    }
                }


                // Built before the summary so the click listener can capture it; it is not
                // reassigned, which lets the anonymous class use it.
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                // The insert intent has three phone slots, so the fax goes in as an extra data row.
                ArrayList<ContentValues> faxRow = new ArrayList<>();
                if(!fax.isEmpty()) {
                    ContentValues faxValues = new ContentValues();
                    faxValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    faxValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, fax);
                    faxValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
                    faxRow.add(faxValues);
                }

                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                // Mobile, home and work numbers fill the primary, secondary and tertiary phone
                // slots with matching types; fields that were not found are passed as empty
                // strings.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, mobile)
                        .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)

                        .putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, home)
                        .putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_HOME)

                        .putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, work)
                        .putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK)

                        .putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, faxRow)

                        .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                        .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_HOME)

                        .putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, workEmail)
                        .putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK)

                        .putExtra(ContactsContract.Intents.Insert.COMPANY, company)
                        .putExtra(ContactsContract.Intents.Insert.POSTAL, address)
                        .putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);

                // The summary lists only fields that were found, in a fixed order regardless of
                // their order in the vCard.
                String text = "";

                if(!name.isEmpty())
                text = text + "Name: "+name+"\n";
                if(!firstName.isEmpty())
                text = text + "First Name: "+firstName+"\n";
                if(!email.isEmpty())
                text = text + "Email: "+email+"\n";
                if(!workEmail.isEmpty())
                text = text + "Email (Work): "+workEmail+"\n";
                if(!mobile.isEmpty())
                text = text + "Mobile: "+mobile+"\n";
                if(!home.isEmpty())
                text = text + "Phone (Home): "+home+"\n";
                if(!work.isEmpty())
                text = text + "Phone (Work): "+work+"\n";
                if(!fax.isEmpty())
                text = text + "Fax: "+fax+"\n";
                if(!company.isEmpty())
                text = text + "Company: "+company+"\n";
                if(!url.isEmpty())
                    text = text + "Website: "+url+"\n";
                if(!address.isEmpty())
                text = text + "Address: "+address+"\n";

                findViewById(R.id.actionONQR).setVisibility(View.VISIBLE);
                TextView txt = findViewById(R.id.txtQRAction);
                txt.setText("Add Contact");
                textView.setText(text);
                findViewById(R.id.txtQRAction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contacts insert screen prefilled from the parsed fields.
                        startActivity(intent);
                    }
                });
            }catch (Exception e){
                Log.e("ERRor", e.getMessage());
                e.printStackTrace();
                textView.setText(string);
            }
            return "Contact";

        }

        // Reached only when no prefix matched; the string is shown unchanged.
        textView.setText(string);
        return "Text";
    }

    /**
     * Joins with the separator between items and returns "" for null or empty input, so
     * join({"a","b"}, ":") gives "a:b".
     */
    public static String join(String[] strings, String s) {
        if (strings == null || strings.length == 0) return "";
        StringBuilder builder = new StringBuilder(strings[0]);
        for (int i = 1; i < strings.length; i++) {
            builder.append(s);
            builder.append(strings[i]);
        }
        return builder.toString();
    }

    public void makeCall(String number) {
        // Uri.fromParts builds the tel URI from the number, and ACTION_DIAL needs no call
        // permission because it only opens the dialer.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));

        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "call failed, please try again later.", Toast.LENGTH_SHORT).show();
        }

    }
    public void sendSMS(String number, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));

        sendIntent.setType("vnd.android-dir/mms-sms");
        // The "address" and "sms_body" extras prefill the recipient and text in the messaging app.
        sendIntent.putExtra("address", number);
        sendIntent.putExtra("sms_body", message);

        try {
            startActivity(sendIntent);
            // Logged once the messaging app has started; nothing has been sent at this point.
            Log.i("Finished sending SMS...", "");
        }catch (ActivityNotFoundException e) {
            Toast.makeText(this, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends an SMS straight through SmsManager, but only after Dexter reports that SEND_SMS is
     * granted at runtime.
     */
    public  void sendSMSDirect(final String number, final String message) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                // Used as the sent callback, so this PendingIntent fires to open MainActivity once
                // the message leaves the device.
                PendingIntent pin = PendingIntent.getActivity(getApplicationContext(), 0, in, 0);

                SmsManager sms = SmsManager.getDefault();
                sms.sendTextMessage(number, null, message, pin, null);

                Log.e("SMS status", "Send");
                // Shown as soon as the message is handed to SmsManager, before any send result
                // arrives.
                Toast.makeText(ResultActivity.this, "Message has beed send", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

            }

        };

        Dexter.withActivity(ResultActivity.this)
                .withPermission(Manifest.permission.SEND_SMS)
                .withListener(permissionlistener).check();
    }

    public void shareText (){
        Intent sendText = new Intent(Intent.ACTION_SEND);
        sendText.setType("text/plain");
        // Shares the displayed summary, not the raw scanned string.
        sendText.putExtra(Intent.EXTRA_TEXT, textView.getText());
        sendText.putExtra(Intent.EXTRA_TITLE, "QR Code Result");
        startActivity(Intent.createChooser(sendText, "Share using"));
    }

    public void shareQR (){
        // The QR image is rebuilt from the raw text field, written to cache, then shared; the
        // steps must run in this order because each uses the previous result.
        Bitmap mBitmap = hlp.makeQRCode(text);
        Uri bmpUri = saveImage(mBitmap);
        shareImageUri(bmpUri);
    }

    private Uri saveImage(final Bitmap bitmap) {
        Uri bmpUri = null;

        // The images folder under the cache must be covered by the app's FileProvider paths, or
        // getUriForFile throws.
        File dir = new File(this.getCacheDir(), "images");

        try {

            dir.mkdirs();
            // Create a file to save the image
            File file = new File(dir, "shared_image.png");

            // Stream the contents of the bitmap into the file
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            // The authority must match the FileProvider declared for the app.
            bmpUri = FileProvider.getUriForFile(this, "com.dalravik.qrcodescanner", file);

        } catch (IOException e) {
            Log.d("GenerateQR", "IOException while trying to write file for sharing: " + e.getMessage());
        }

        // Returns null when writing the file fails.
        return bmpUri;

    }

    private void shareImageUri(Uri uri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI for the duration of the share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Routing the toolbar home arrow here makes it behave like the back button, ad
                // included.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the ad is ready it is shown and its close callback finishes the activity; otherwise
        // the activity finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else {
            finish();
        }
    }

}
