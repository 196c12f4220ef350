/*
 * Shows the input form for one kind of QR content, chosen by the "qrtype" intent extra. When
 * Generate is tapped, it builds a content string from that form's fields and hands it to
 * GenerateQRActivity. onCreate hides all seven layouts, reveals the one matching the type, and
 * stores the type in qrtype. createQR later reads qrtype to pick which fields to read and how to
 * format the string.
 */
package com.dalravik.qrcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class QRFormActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the intent extra, so this default holds only until then.
     */
    public String qrtype = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrform);

        final View layoutContact = findViewById(R.id.layoutContact);
        final View layoutLocation = findViewById(R.id.layoutLocation);
        final View layoutSMS = findViewById(R.id.layoutSMS);
        final View layoutPhone = findViewById(R.id.layoutPhone);
        final View layoutEmail = findViewById(R.id.layoutEmail);
        final View layoutURL = findViewById(R.id.layoutUrl);
        final View layoutText = findViewById(R.id.layoutText);

        qrtype = getIntent().getStringExtra("qrtype");

        // Every layout is hidden first so that at most one is visible after the switch. A type
        // that matches no case leaves the screen without any form.
        layoutContact.setVisibility(View.GONE);
        layoutLocation.setVisibility(View.GONE);
        layoutSMS.setVisibility(View.GONE);
        layoutPhone.setVisibility(View.GONE);
        layoutEmail.setVisibility(View.GONE);
        layoutURL.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);

        switch (qrtype) {
            case "text":
                layoutText.setVisibility(View.VISIBLE);
                break;
            case "url":
                layoutURL.setVisibility(View.VISIBLE);
                break;
            case "email":
                layoutEmail.setVisibility(View.VISIBLE);
                break;
            case "phone":
                layoutPhone.setVisibility(View.VISIBLE);
                break;
            case "sms":
                layoutSMS.setVisibility(View.VISIBLE);
                break;
            case "location":
                layoutLocation.setVisibility(View.VISIBLE);
                break;
            case "contact":
                layoutContact.setVisibility(View.VISIBLE);
                break;
        }

        findViewById(R.id.actionGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GENERATE ","CALLED");
                createQR();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes this form.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the fields for the current qrtype, matched ignoring case, trims each value and builds
     * the payload. A type that matches no branch leaves qrContent empty, so nothing is launched.
     */
    public void createQR() {
        Log.e("cretate","qr - " + qrtype);
        String qrContent = "";
        if (qrtype.equalsIgnoreCase("text")) {
            qrContent = ((TextView) findViewById(R.id.txtText)).getText().toString().trim();
        } else if (qrtype.equalsIgnoreCase("url")) {
            qrContent = ((TextView) findViewById(R.id.txtUrl)).getText().toString().trim();
            if (!qrContent.isEmpty() && !qrContent.toLowerCase().startsWith("http")) {
                qrContent = "http://" + qrContent;
            }
        } else if (qrtype.equalsIgnoreCase("email")) {
            qrContent = ((TextView) findViewById(R.id.txtEmail)).getText().toString().trim();
            // The prefix is added even when the field is blank, so an empty email still yields the
            // non-empty "mailto:" and opens the generator. The phone, sms, location and contact
            // branches behave the same way.
            qrContent = "mailto:" + qrContent;
        } else if (qrtype.equalsIgnoreCase("phone")) {
            String phoneNumber = ((TextView) findViewById(R.id.txtPhone)).getText().toString().trim();
            qrContent = "tel:" + phoneNumber;
        } else if (qrtype.equalsIgnoreCase("sms")) {
            String phoneNumber = ((TextView) findViewById(R.id.txtSMSNumber)).getText().toString().trim();
            String smsMessage = ((TextView) findViewById(R.id.txtSMSMessage)).getText().toString().trim();
            // Number and message are joined with colons. For example, number 555 and message Hi
            // give "smsto:555:Hi".
            qrContent = "smsto:" + phoneNumber + ":" + smsMessage;
        } else if (qrtype.equalsIgnoreCase("location")) {
            // Longitude is read first but written second. For example, latitude 48.2 and longitude
            // 16.3 give "geo:48.2,16.3".
            String longitude = ((TextView) findViewById(R.id.txtLongitude)).getText().toString().trim();
            String latitude = ((TextView) findViewById(R.id.txtLatitude)).getText().toString().trim();
            // geo URIs separate latitude and longitude with a comma
            qrContent = "geo:" + latitude + "," + longitude;
        } else if (qrtype.equalsIgnoreCase("contact")) {
            String contactFirstName = ((TextView) findViewById(R.id.txtContactFirstName)).getText().toString().trim();
            String contactLastName = ((TextView) findViewById(R.id.txtContactLastName)).getText().toString().trim();
            String contactOrganisation = ((TextView) findViewById(R.id.txtContactOrganization)).getText().toString().trim();
            String contactPhone = ((TextView) findViewById(R.id.txtContactPhone)).getText().toString().trim();
            String contactMobile = ((TextView) findViewById(R.id.txtContactMobile)).getText().toString().trim();
            String contactBusinessNumber = ((TextView) findViewById(R.id.txtContactBusiness)).getText().toString().trim();
            String contactEmail = ((TextView) findViewById(R.id.txtContactEmail)).getText().toString().trim();
            String contactStreet = ((TextView) findViewById(R.id.txtContactStreet)).getText().toString().trim();
            String contactPostcode = ((TextView) findViewById(R.id.txtContactPostcode)).getText().toString().trim();
            String contactCity = ((TextView) findViewById(R.id.txtContactCity)).getText().toString().trim();
            String contactState = ((TextView) findViewById(R.id.txtContactState)).getText().toString().trim();
            String contactCountry = ((TextView) findViewById(R.id.txtContactCountry)).getText().toString().trim();
            String contactUrl = ((TextView) findViewById(R.id.txtContactWebsite)).getText().toString().trim();

            // Builds a vCard 2.1 with one property per line, separated by \n, and no newline after
            // END:VCARD.
            qrContent = "BEGIN:VCARD\n" +
                    "VERSION:2.1\n";

            // FN holds the display name "First Last", while N lists the family name, then the
            // given name, separated by a semicolon. For example, Jane Doe gives FN:Jane Doe and
            // N:Doe;Jane.
            qrContent += "FN:"  + contactFirstName + " " + contactLastName  + "\n";
            qrContent += "N:" + contactLastName + ";"  + contactFirstName  + "\n";
            // Mobile maps to CELL, phone to HOME and business number to WORK. Blank fields still
            // emit a property line with an empty value.
            qrContent += "TEL;CELL:" + contactMobile + "\n";
            qrContent += "TEL;HOME:" + contactPhone + "\n";
            qrContent += "TEL;WORK:" + contactBusinessNumber + "\n";
            qrContent += "EMAIL;HOME;INTERNET:" + contactEmail + "\n";
            qrContent += "URL:" + contactUrl + "\n";
            // The first two ADR components, post office box and extended address, are left empty.
            // Street, city, state, postcode and country then follow in vCard order.
            qrContent += "ADR:;;" + contactStreet + ";" + contactCity + ";" + contactState + ";" + contactPostcode + ";" + contactCountry + "\n";
            qrContent += "ORG:" + contactOrganisation + "\n";
            qrContent += "END:VCARD";
        }

        // Only the text and url types can produce an empty payload here. Any non-empty payload is
        // passed on as the "qrcontent" extra.
        if (!qrContent.isEmpty()) {
            Intent intent = new Intent(QRFormActivity.this, GenerateQRActivity.class);
            intent.putExtra("qrcontent", qrContent);
            startActivity(intent);
        }
    }
}
