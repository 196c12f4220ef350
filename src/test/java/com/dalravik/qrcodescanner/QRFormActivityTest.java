/*
 * Tests the form screen that builds QR payloads: form starts QRFormActivity for one "qrtype",
 * generate fills its fields and taps Generate, and the tests read the intent started for
 * GenerateQRActivity. ResultActivityTest reuses both helpers to feed these payloads to the result
 * screen.
 */
package com.dalravik.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRFormActivityTest {

    /**
     * Every form layout; each test expects exactly the one matching the qrtype to be visible.
     */
    private static final int[] FORMS = {R.id.layoutText, R.id.layoutUrl, R.id.layoutEmail,
            R.id.layoutPhone, R.id.layoutSMS, R.id.layoutLocation, R.id.layoutContact};

    static QRFormActivity form(String qrtype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRFormActivity.class)
                .putExtra("qrtype", qrtype);
        // setup() drives the activity through create, start and resume, so the chosen layout is
        // already shown.
        return Robolectric.buildActivity(QRFormActivity.class, intent).setup().get();
    }

    /** Fills the fields (id, text, id, text...), taps Generate and returns what it started. */
    static Intent generate(QRFormActivity activity, Object... fields) {
        // fields alternates view id and text, so its length must be even; an odd length fails at
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        activity.findViewById(R.id.actionGenerate).performClick();
        // Returns null when the tap started nothing, which the blank-input checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachFormShowsAloneAndGeneratesItsPayload() {
        Object[][] table = {
                {"text", R.id.layoutText, "hello", new Object[]{R.id.txtText, "  hello  "}},
                {"url", R.id.layoutUrl, "http://example.com", new Object[]{R.id.txtUrl, "example.com"}},
                {"email", R.id.layoutEmail, "mailto:a@b.co", new Object[]{R.id.txtEmail, "a@b.co"}},
                {"phone", R.id.layoutPhone, "tel:5551234", new Object[]{R.id.txtPhone, "5551234"}},
                {"sms", R.id.layoutSMS, "smsto:555:Hi there",
                        new Object[]{R.id.txtSMSNumber, "555", R.id.txtSMSMessage, "Hi there"}},
                {"location", R.id.layoutLocation, "geo:1.5,2.5",
                        new Object[]{R.id.txtLatitude, "1.5", R.id.txtLongitude, "2.5"}},
                {"contact", R.id.layoutContact,
                        "BEGIN:VCARD\nVERSION:2.1\nFN:Ada Lovelace\nN:Lovelace;Ada\nTEL;CELL:07700\n"
                                + "TEL;HOME:0201\nTEL;WORK:0202\nEMAIL;HOME;INTERNET:ada@x.org\n"
                                + "URL:http://x.org\nADR:;;1 Main St;London;LDN;N1;UK\nORG:Engines\nEND:VCARD",
                        new Object[]{R.id.txtContactFirstName, "Ada", R.id.txtContactLastName, "Lovelace",
                                R.id.txtContactOrganization, "Engines", R.id.txtContactPhone, "0201",
                                R.id.txtContactMobile, "07700", R.id.txtContactBusiness, "0202",
                                R.id.txtContactEmail, "ada@x.org", R.id.txtContactStreet, "1 Main St",
                                R.id.txtContactPostcode, "N1", R.id.txtContactCity, "London",
                                R.id.txtContactState, "LDN", R.id.txtContactCountry, "UK",
                                R.id.txtContactWebsite, "http://x.org"}},
        };
        for (Object[] row : table) {
            QRFormActivity activity = form((String) row[0]);
            for (int layout : FORMS) {
                // The row's qrtype prefixes the failure message so a failing form is named.
                assertEquals(row[0] + " form", layout == (Integer) row[1] ? View.VISIBLE : View.GONE,
                        activity.findViewById(layout).getVisibility());
            }
            // The cast passes the pairs as the varargs array itself, not as one element.
            Intent started = generate(activity, (Object[]) row[3]);
            assertEquals(GenerateQRActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(row[2], started.getStringExtra("qrcontent"));
        }
    }

    @Test
    public void keepsHttpUrlsOpensNothingWhenEmptyAndClosesOnHome() {
        assertEquals("HTTPS://example.com", generate(form("url"), R.id.txtUrl, "HTTPS://example.com")
                .getStringExtra("qrcontent"));
        // Whitespace-only text and an empty URL field start no activity, so generate returns null.
        assertNull(generate(form("text"), R.id.txtText, "   "));
        assertNull(generate(form("url")));

        QRFormActivity activity = form("text");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
