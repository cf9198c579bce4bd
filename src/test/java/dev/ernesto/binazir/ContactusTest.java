/*
 * Drives the contact screen that the launcher grid's fourth item opens, and checks the mail intent
 * that its send button starts. The helper field reads one decoded value out of a mailto URI's
 * query. The first test registers a mail activity, so the resolving check lets the intent through
 * and subject and body can be compared. The second test shows that nothing starts while no app can
 * take the intent, and that once the check is off an empty form still sends empty fields.
 */
package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactusTest {

    /** The value of one field of a mailto query. */
    private static String field(Uri mail, String name) {
        // The split runs on the encoded text, so an ampersand or question mark typed in the
        // subject is still percent-encoded here and cannot cut a field short; decoding happens
        // only after the split.
        for (String part : mail.getEncodedSchemeSpecificPart().split("[?&]")) {
            if (part.startsWith(name + "=")) {
                return Uri.decode(part.substring(name.length() + 1));
            }
        }
        throw new AssertionError(name + " missing in " + mail);
    }

    @Test
    public void sendHandsTheTypedMailToAMailApp() throws Exception {
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // With checkActivities on, Robolectric only records startActivity for an intent that some
        // registered activity resolves, so this ACTION_SENDTO filter on the mailto scheme gives
        // the send intent a target.
        shadowOf(App.app().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(App.app().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        shadowOf(App.app()).checkActivities(true);

        Contactus contact = App.tap(App.start(), R.id.shabake, 3, Contactus.class);
        ((EditText) contact.findViewById(R.id.edtzamine)).setText("سلام & دیدار?");
        ((EditText) contact.findViewById(R.id.edtonvan)).setText("متن پیام");
        contact.findViewById(R.id.dokmeersal).performClick();
        Intent sent = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
        // The typed "&" and "?" come back unchanged, which holds only if the subject was encoded
        // when the URI was built.
        assertEquals("سلام & دیدار?", field(sent.getData(), "subject"));
        assertEquals("متن پیام", field(sent.getData(), "body"));
    }

    @Test
    public void emptyFieldsWithNoMailAppDoNothing() throws Exception {
        shadowOf(App.app()).checkActivities(true);
        Contactus contact = App.tap(App.start(), R.id.shabake, 3, Contactus.class);
        contact.findViewById(R.id.dokmeersal).performClick();
        // No mail activity is registered in this test, so the SENDTO intent resolves to nothing
        // and no activity is recorded.
        assertNull(shadowOf(contact).getNextStartedActivity());

        shadowOf(App.app()).checkActivities(false);
        // With the check off, the same click is recorded even though nothing could handle it.
        contact.findViewById(R.id.dokmeersal).performClick();
        Uri sent = shadowOf(contact).getNextStartedActivity().getData();
        assertEquals("", field(sent, "subject"));
        assertEquals("", field(sent, "body"));
        contact.findViewById(R.id.menubag).performClick();
        assertTrue(contact.isFinishing());
    }
}
