/*
 * Tests the result screen that parses a scanned string: result starts ResultActivity with the
 * "result" extra, shown reads the text it displays, and each test checks that text, the action
 * button and the intents it starts. Permission checks go through Dexter, whose singleton is
 * cleared before each test and again mid-test, so no request state leaks between cases.
 */
package com.dalravik.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void resetDexter() {
        // Dexter keeps one static instance; clearing it by reflection gives each test a fresh one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    private static ResultActivity result(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result", text);
        // setup() runs create, start and resume, so parsing and the action button are in place
        // before the test reads them.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsTextAndStartsItsAction() {
        // Expected per row: the MATMSG and MAILTO inputs show the same text, and the space in "See
        // you" is percent-encoded in the mailto URI; the geo row's third value, 120, is dropped;
        // the SMS intent has no data and carries address and sms_body extras. In the vCard the
        // empty state field is skipped when the address is joined, and TEL;FAX is expected in the
        // DATA list rather than as a named extra.
        String vcard = "BEGIN:VCARD\nVERSION:2.1\nFN:Ada Lovelace\nTEL;CELL:07700\nTEL;WORK:0203\nTEL;FAX:0204\n"
                + "EMAIL;HOME;INTERNET:ada@x.org\nADR:;;1 Main St;London;;N1;UK\nORG:Engines\nEND:VCARD";
        // text in, text shown, action label, getType's label, started action, its data, extras
        Object[][] table = {
                {"https://example.com/a", "https://example.com/a", "Open Link", "Url",
                        Intent.ACTION_VIEW, "https://example.com/a"},
                {"MATMSG:TO:a@b.co;SUB:Hi;BODY:See you;;", "Email: a@b.co\nSubject: Hi\nBody: See you\n",
                        "Send Email", "Email", Intent.ACTION_SENDTO, "mailto:a@b.co?subject=Hi&body=See%20you"},
                {"MAILTO:a@b.co?subject=Hi&body=Yo", "Email: a@b.co\nSubject: Hi\nBody: Yo\n",
                        "Send Email", "Email", Intent.ACTION_SENDTO, "mailto:a@b.co?subject=Hi&body=Yo"},
                {"TEL:0201", "Phone: 0201", "Phone Call", "Phone", Intent.ACTION_DIAL, "tel:0201"},
                {"SMSTO:0201:On my way", "Mobile: 0201\nMessage: On my way", "Send SMS", "SMS",
                        Intent.ACTION_VIEW, null, "address", "0201", "sms_body", "On my way"},
                {"geo:-33.9,18.4,120", "Latitude: -33.9\nLongitude: 18.4", "View Location", "Location",
                        Intent.ACTION_VIEW, "http://maps.google.com/maps?q=loc:-33.9,18.4 (Your Location)"},
                {vcard, "Name: Ada Lovelace\nEmail: ada@x.org\nMobile: 07700\nPhone (Work): 0203\nFax: 0204\n"
                        + "Company: Engines\n"
                        + "Address: 1 Main St, London, N1, UK\n", "Add Contact", "Contact",
                        ContactsContract.Intents.Insert.ACTION, null,
                        ContactsContract.Intents.Insert.NAME, "Ada Lovelace",
                        ContactsContract.Intents.Insert.PHONE, "07700",
                        ContactsContract.Intents.Insert.TERTIARY_PHONE, "0203",
                        ContactsContract.Intents.Insert.EMAIL, "ada@x.org",
                        ContactsContract.Intents.Insert.COMPANY, "Engines",
                        ContactsContract.Intents.Insert.POSTAL, "1 Main St, London, N1, UK"},
        };
        for (Object[] row : table) {
            ResultActivity activity = result((String) row[0]);
            assertEquals(row[1], shown(activity));
            TextView action = activity.findViewById(R.id.txtQRAction);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.actionONQR).getVisibility());
            assertEquals(row[2], action.getText().toString());
            assertEquals(row[3], activity.getType((String) row[0]));

            action.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The raw input labels the failure, naming the row that broke.
            assertEquals(row[0].toString(), row[4], started.getAction());
            // A null in the data column skips the URI check, as for the SMS and contact intents.
            if (row[5] != null) {
                assertEquals(row[5], started.getData().toString());
            }
            // Everything from index 6 on is key/value pairs of string extras.
            for (int i = 6; i < row.length; i += 2) {
                assertEquals((String) row[i], row[i + 1], started.getStringExtra((String) row[i]));
            }
            // Identity comparison picks the contact row, since row[0] is the same String object as
            // vcard.
            if (row[0] == vcard) {
                // The fax number is expected as the first ContentValues entry of the DATA list,
                // under Phone.NUMBER.
                ContentValues fax = started.<ContentValues>getParcelableArrayListExtra(
                        ContactsContract.Intents.Insert.DATA).get(0);
                assertEquals("0204", fax.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        }

        ResultActivity plain = result("just some text");
        assertEquals("just some text", shown(plain));
        // Text matching no known type is shown as is, with the action bar hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.actionONQR).getVisibility());
    }

    @Test
    public void malformedCodeShowsRawTextAndFormPayloadsReadBackWhole() {
        // A MATMSG whose TO part has no value is not parsed; the raw string is shown unchanged.
        assertEquals("MATMSG:TO;SUB:Hi;;", shown(result("MATMSG:TO;SUB:Hi;;")));

        // What QRFormActivity writes for each type reads back in full on the result screen.
        Object[][] forms = {
                {"phone", "Phone: 5551234", new Object[]{R.id.txtPhone, "5551234"}},
                {"sms", "Mobile: 555\nMessage: Hi", new Object[]{R.id.txtSMSNumber, "555", R.id.txtSMSMessage, "Hi"}},
                {"location", "Latitude: 1.5\nLongitude: 2.5", new Object[]{R.id.txtLatitude, "1.5", R.id.txtLongitude, "2.5"}},
                {"email", "Email: a@b.co\n", new Object[]{R.id.txtEmail, "a@b.co"}},
        };
        for (Object[] row : forms) {
            // Round trip: the form's lowercase prefixes such as tel:, smsto: and geo: must parse
            // the same as the uppercase inputs above.
            String payload = QRFormActivityTest.generate(QRFormActivityTest.form((String) row[0]),
                    (Object[]) row[2]).getStringExtra("qrcontent");
            // The payload heads the failure message; an email with no subject or body shows only
            // its Email line.
            assertEquals(payload, row[1], shown(result(payload)));
        }
    }

    @Test
    public void shareTextSendsShownText() {
        ResultActivity activity = result("tel:5551234");
        activity.findViewById(R.id.btnTextShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the formatted display, not the raw tel: string.
        assertEquals("Phone: 5551234", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void shareQrSendsPngOfRawResultThroughFileProvider() throws Exception {
        ResultActivity activity = result("tel:5551234");
        activity.findViewById(R.id.btnQRShare).performClick();

        // The PNG lands in the cache's images folder and encodes the raw result, not the display
        // text.
        File png = new File(activity.getCacheDir(), "images/shared_image.png");
        assertEquals("tel:5551234", Qr.decode(BitmapFactory.decodeFile(png.getPath())));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content URI whose authority is the package name, with a read grant so the receiving
        // app can open the file.
        assertEquals("com.dalravik.qrcodescanner", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backAndUpCloseTheScreenWhenNoAdLoaded() {
        ResultActivity back = result("hello");
        back.onBackPressed();
        assertTrue(back.isFinishing());

        ResultActivity up = result("hello");
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void directSmsIsSentOnlyWhenPermissionGranted() {
        ResultActivity denied = result("hello");
        denied.sendSMSDirect("555", "Hi");
        // Without the permission Dexter starts its DexterActivity; the test builds that activity
        // from the started intent to answer the permission request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(denied).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Answering DENIED must leave the SMS unsent and show no toast.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertNull(sms.getLastSentTextMessageParams());
        assertNull(ShadowToast.getLatestToast());

        // Dexter's singleton is reset again so the second request does not meet state left by the
        // denied one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // With SEND_SMS granted at application level, the send is expected inside sendSMSDirect
        // itself, with no DexterActivity step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        ResultActivity granted = result("hello");
        granted.sendSMSDirect("555", "Hi");
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("555", sent.getDestinationAddress());
        assertEquals("Hi", sent.getText());
        // A sent PendingIntent must be attached, and a non-empty toast confirms the send.
        assertNotNull(sent.getSentIntent());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
