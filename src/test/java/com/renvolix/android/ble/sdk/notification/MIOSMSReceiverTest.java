/*
 * Checks MIOSMSReceiver and MioDeviceManager against a devicepeer MioBand. The first test connects
 * the band and feeds the receiver two SMS-DELIVER PDUs built by smsFrom. A RoboCursor answers the
 * contacts lookup for one of the numbers, and the band's alerts must show the contact's name for
 * that number and the bare number for the other. The second test connects twice to the same band
 * and reads the GATT shadows to see that the earlier link was closed and the later one left open.
 */
package com.renvolix.android.ble.sdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.renvolix.android.ble.sdk.MioDeviceManager;

import devicepeer.MioBand;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class MIOSMSReceiverTest {

    /** An SMS-DELIVER PDU from this international number, sent 2024-01-01 12:34:56, with no text. */
    private static Intent smsFrom(String number) {
        // Index of the byte after the address digits. For the 13-digit numbers below, (13 + 1) / 2
        // = 7 bytes of digits, so end = 11 and the PDU is 21 bytes long.
        int end = 4 + (number.length() + 1) / 2;
        // After the address come protocol id and coding scheme at end and end + 1, six timestamp
        // bytes from end + 2, a zone byte and a zero user-data length at end + 9.
        byte[] pdu = new byte[end + 10];
        System.arraycopy(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65}, 0, pdu, end + 2, 6);
        // pdu[0] stays 0 for no service-centre address; 0x04 is an SMS-DELIVER first octet; then
        // the address length in digits and 0x91 for an international number.
        pdu[1] = 0x04;
        pdu[2] = (byte) number.length();
        pdu[3] = (byte) 0x91;
        // An odd count is padded with F so the digits fill whole bytes.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits swapped: "86" is written as 0x68, and the padded "1F" as
            // 0xF1.
            pdu[4 + i / 2] = (byte) Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16);
        }
        // Carries the single PDU in the pdus extra as an Object array, the form the receiver reads
        // from the SMS intent.
        return new Intent(MIOSMSReceiver.SMS_RECEIVED_ACTION).putExtra("pdus", (Serializable) new Object[]{pdu});
    }

    @Test
    public void smsAlertsTheConnectedBandWithTheContactsNameOrTheUnknownNumber() {
        Context context = RuntimeEnvironment.getApplication();
        MioBand band = new MioBand("C0:11:22:33:44:29");
        band.switchOn();
        MioDeviceManager.GetMioDeviceManager_MIO().connect(context, band.getMac());
        // Runs the main looper so the connection is up before any SMS arrives.
        shadowOf(Looper.getMainLooper()).idle();
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Collections.singletonList(ContactsContract.PhoneLookup.DISPLAY_NAME));
        contact.setResults(new Object[][]{{"Anna (Li)"}});
        // Only the first number has a cursor set, so the second lookup finds no contact.
        shadowOf(context.getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "8613800000001"), contact);

        new MIOSMSReceiver().onReceive(context, smsFrom("8613800000001"));
        new MIOSMSReceiver().onReceive(context, smsFrom("8613900000002"));
        shadowOf(Looper.getMainLooper()).idle();

        // Alerts carry type 1 and a sender: the name "Anna (Li)" appears as "Anna Li" without the
        // parentheses, and the unknown sender as its number.
        assertEquals(Arrays.asList("1 Anna Li", "1 8613900000002"), band.alerts);
    }

    @Test
    public void connectingAgainClosesThePreviousLink() {
        Context context = RuntimeEnvironment.getApplication();
        MioBand band = new MioBand("C0:11:22:33:44:2A");
        band.switchOn();
        MioDeviceManager.GetMioDeviceManager_MIO().connect(context, band.getMac());
        MioDeviceManager.GetMioDeviceManager_MIO().connect(context, band.getMac());

        // The device's GATT list follows the order of the two connect calls.
        List<BluetoothGatt> links = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.getMac())).getBluetoothGatts();
        assertTrue(shadowOf(links.get(0)).isClosed());
        assertFalse(shadowOf(links.get(1)).isClosed());
    }
}
