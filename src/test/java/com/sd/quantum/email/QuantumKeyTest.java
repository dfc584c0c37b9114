/*
 * Exercises the app's quantum-key paths through CipherCache and CipherPuller against a
 * PlatformServer started for each test: key set-up, pulling more key material, group keys and
 * their members, read status, password-derived file keys and mailbox binding. newUser registers
 * and signs in a phone user, and setUpKey runs the cache's init for a mailbox. The tests call app
 * code whose callbacks store results in AtomicReferences, which waitUntil polls. Key folders
 * written for each phone are removed after each test. waitUntil, signIn and delete are static so
 * other test classes reuse them, and ReadMailTest also drives an instance's helpers.
 */
package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.activity.CipherAndOrgActivity;
import com.sd.quantum.email.activity.EnEmailReadStatusActivity;
import com.sd.quantum.email.activity.RevocationKeyActivity;
import com.sd.quantum.email.adapter.ReadEmailStatusAdapter;
import com.sd.quantum.email.adapter.SelectAddresseeAdapter;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.cipher.CipherBase;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.cipher.CipherPullResult;
import com.sd.quantum.email.cipher.CipherPuller;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.event.GetGroupMembers;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.table.LocalPlatformAuthToken;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;
import com.telverel.qct_sdk.APP_INFO;
import com.telverel.qct_sdk.ISDK;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;
import unnamed.CommonStrings;
import unnamed.ContentCipher;
import unnamed.JsonMapUtil;

/** The quantum-key jobs through the app's key cache, on the stand-in platform and the key SDK's native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuantumKeyTest {

    /**
     * Counter behind the phone numbers newUser builds. It is static, so it is not reset when JUnit
     * creates a new instance for each test.
     */
    private static int users;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every phone newUser hands out, so stopPlatform can delete that phone's key folders.
     */
    private final ArrayList<String> phones = new ArrayList<>();
    PlatformServer platform;

    @Before
    public void startPlatform() throws Exception {
        // A platform server for each test; sign-in is pointed at its URL before any user is
        // created.
        platform = PlatformServer.start();
        SignInTest.usePlatform(platform.url());
    }

    @After
    public void stopPlatform() {
        // CipherCache is reloaded first, as setUpKey also does before each set-up.
        CipherCache.reload();
        platform.stop();
        for (String phone : phones) {
            // Two folders named after the phone are removed recursively: one under the soft-key
            // parent path and one in the app's data cipher folder.
            delete(new File(CipherBase.getSoftParentPath(context), phone));
            delete(new File("/data/data/" + context.getPackageName() + "/cipher", phone));
        }
    }

    static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first, so each directory is empty when its own delete runs; the result of
        // File.delete is ignored.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 600 times. Each miss sleeps 50 ms of real time so background threads can
        // progress, then advances the main looper's clock by 400 ms so posted and delayed
        // main-thread work runs. That is at most about 30 s of real sleep and 240 s of looper
        // time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // One last check turns a timeout into an assertion failure instead of letting the caller
        // go on.
        assertTrue(condition.getAsBoolean());
    }

    /** A new phone user signs in (password login on the platform); returns the phone. */
    String newUser() throws Exception {
        // Eight digits follow 139: the microsecond clock modulo 1,000,000, times 100, plus the
        // counter. For example, counter 1 and clock value 123456 give 12345601, so 13912345601.
        // While the counter is below 100 it fills only the last two digits.
        String phone = String.format("139%08d", ++users + (System.nanoTime() / 1000 % 1000000) * 100);
        phones.add(phone);
        return signIn(platform, phone);
    }

    /** The phone user is registered on the platform and signs in with the password, as the sign-in screen does. */
    static String signIn(PlatformServer platform, String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The password is always "pw" followed by the phone, so the login below needs no other
        // state.
        platform.addUser(phone, "pw" + phone);
        AtomicReference<String> token = new AtomicReference<>();
        // A failure also stores a non-null value, "failed" plus the message, so the wait ends
        // either way; whatever is stored is then saved as the account token.
        CodeLogin.passwordLogin(phone, "pw" + phone, "android", "1", new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String t) {
                token.set(t);
            }

            @Override
            public void failed(String msg, String errCode) {
                token.set("failed " + msg);
            }
        });
        waitUntil(() -> token.get() != null);
        SharePreferenceUtil.setUserAccount(context, phone);
        SharePreferenceUtil.setAccountToken(context, token.get());
        return phone;
    }

    /** Key set-up as the app runs it for the current user and mailbox; returns null on success, else the message. */
    String setUpKey(String mailbox) throws Exception {
        // The mailbox is set on the app config before the cache is reloaded and its try count set
        // to 0, so init runs for this user and mailbox.
        EmailApplication.getConfig().setAccount(mailbox);
        CipherCache.reload();
        CipherCache.setTryCount(0);
        AtomicReference<String> result = new AtomicReference<>();
        CipherCache.init(context, new CipherCache.LoadCallBack() {
            @Override
            public void success() {
                // Success stores an empty string rather than null, so the wait can tell "done"
                // from "not answered yet". A failure becomes code and message; for example, code 3
                // with "x" gives "3 x".
                result.set("");
            }

            @Override
            public void failed(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get().isEmpty() ? null : result.get();
    }

    /** A group key for the recipients, as sending an encrypted mail asks for it: {group, session}. */
    private String[] groupKey(String... recipients) throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        // A Draft carrying only the To list is enough for the request. A failure leaves null in
        // slot 0 and the error text in slot 1, which the unbind test parses as JSON.
        CommonStrings.getGroupKey(context, new Draft().setTo(Arrays.asList(recipients)), new CommonStrings.GroupKeyCallback() {
            @Override
            public void onSuccess(ISDK isdk, String group, String session) {
                result.set(new String[]{group, session});
            }

            @Override
            public void onFailed(String err) {
                result.set(new String[]{null, err});
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void keySetUpPullsASoftKeyAndAuthorisesTheMailbox() throws Exception {
        String phone = newUser();
        assertEquals(null, setUpKey(phone + "@mail.example"));

        // After set-up the cache reports success, the pull result is stored under the phone in
        // MicroKV, and the platform token saved for the mailbox in LitePal equals the cache's
        // token.
        assertTrue(CipherCache.isSucceed());
        assertEquals("6", CipherCache.ukeyType);
        assertEquals(CipherPuller.SUCCESS, MicroKV.d(phone, true).g(CipherPuller.CIPHER_PULL_RESULT));
        assertTrue(CipherCache.checkPath(context));
        LocalPlatformAuthToken token = LitePal.where("mailAddress = ?", phone + "@mail.example").findFirst(LocalPlatformAuthToken.class);
        assertEquals(CipherCache.getToken(), token.getToken());
    }

    @Test
    public void pullingKeysRaisesTheTotalsTheKeyPageShows() throws Exception {
        String phone = newUser();
        setUpKey(phone + "@mail.example");
        // A fresh key shows a total of 262144 bytes; after one pull the page shows 524288, twice
        // that.
        assertEquals("/  262144B", totalShown());

        AtomicReference<CipherPullResult> pulled = new AtomicReference<>();
        // error() is mapped to result -1, so the wait still ends and the check for 0 below fails.
        CipherPuller.pullCipher(context, 2048, 2, new CipherPuller.PullerCallBack() {
            @Override
            public void result(CipherPullResult result) {
                pulled.set(result);
            }

            @Override
            public void error(String msg) {
                pulled.set(new CipherPullResult(-1, msg, null));
            }
        });
        waitUntil(() -> pulled.get() != null);
        assertEquals(0, pulled.get().getResult());
        assertEquals("/  524288B", totalShown());
    }

    private static String totalShown() throws InterruptedException {
        // A new page is built on each call, so the total reflects the state at that moment; the
        // wait covers the text being filled in after the page loads.
        CipherAndOrgActivity page = Robolectric.buildActivity(CipherAndOrgActivity.class).setup().get();
        TextView total = page.findViewById(R.id.tv_total_cipher);
        waitUntil(() -> total.getText().length() > 0);
        return total.getText().toString();
    }

    /** Records the group member lists the key cache posts. */
    public static class Members {
        /**
         * EventBus delivers on the posting thread by default while the test thread reads the list,
         * hence a copy-on-write list.
         */
        final List<String> lists = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(GetGroupMembers event) {
            // Only the groupMembers entry is kept, in its string form, so the checks are substring
            // matches on addresses.
            Map<String, Object> map = JsonMapUtil.parseMap(event.content);
            lists.add(String.valueOf(map.get("groupMembers")));
        }
    }

    @Test
    public void aGroupOfTwoListsBothAndRevokingOneLeavesOne() throws Exception {
        String phone = newUser();
        setUpKey(phone + "@mail.example");
        String group = groupKey("a@mail.example", "b@mail.example")[0];
        Members members = new Members();
        // Registered before the inquiry so its post is caught; exactly one list is expected.
        EventBus.getDefault().register(members);
        CipherCache.getInquireGroupMembers(group);
        waitUntil(() -> members.lists.size() == 1);
        assertTrue(members.lists.get(0), members.lists.get(0).contains("a@mail.example") && members.lists.get(0).contains("b@mail.example"));

        // The revocation page gets the mail's To list, empty Cc and Bcc lists, and the group id.
        Intent intent = new Intent(context, RevocationKeyActivity.class)
                .putParcelableArrayListExtra("to", new ArrayList<>(Arrays.asList(new LocalTo().setAddress("a@mail.example"), new LocalTo().setAddress("b@mail.example"))))
                .putParcelableArrayListExtra("cc", new ArrayList<>()).putParcelableArrayListExtra("bc", new ArrayList<>())
                .putExtra("id", group);
        RevocationKeyActivity page = Robolectric.buildActivity(RevocationKeyActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_sjr);
        // Measured and laid out by hand so the RecyclerView creates view holders for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((SelectAddresseeAdapter.RecyclerHolder) list.findViewHolderForAdapterPosition(1)).getSelectIcon().performClick();
        page.findViewById(R.id.tv_revocation_sure).performClick();
        // The revocation leads to a second member list being posted; the listener is unregistered
        // only after it arrives.
        waitUntil(() -> members.lists.size() == 2);
        EventBus.getDefault().unregister(members);
        assertEquals(page.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(members.lists.get(1), members.lists.get(1).contains("a@mail.example") && !members.lists.get(1).contains("b@mail.example"));
    }

    @Test
    public void theReadStatusPageListsWhoAppliedForTheKey() throws Exception {
        String sender = newUser();
        setUpKey(sender + "@mail.example");
        String reader = newUser();
        // newUser has signed the reader in, but the cache still holds the sender's key set-up, so
        // the group key and the encryption below are the sender's.
        String[] key = groupKey(reader + "@mail.example", "other@mail.example");
        // The HTML is encrypted with the group's session and id.
        String mail = ContentCipher.encryptWithGroup(CipherCache.getIsdk(), key[1], "<p>hello</p>", key[0]);

        // the recipient reads the mail on their own phone
        SharePreferenceUtil.setUserAccount(context, reader);
        // Switching the preference account and re-running set-up plays the reader's phone; the
        // decryption below is what later shows the reader as having seen the mail.
        setUpKey(reader + "@mail.example");
        AtomicReference<String> text = new AtomicReference<>();
        TextDecoder.decryptWithSession(context, mail, key[0], reader + "@mail.example", "INBOX", new TextDecoder.DecryptCallback() {
            @Override
            public void onSuccess(String content) {
                text.set(content);
            }

            @Override
            public void onFailed(String errMsg) {
                text.set("failed " + errMsg);
            }
        });
        waitUntil(() -> text.get() != null);
        assertEquals("<p>hello</p>", text.get());

        // back on the sender's phone, the read-status page
        SharePreferenceUtil.setUserAccount(context, sender);
        setUpKey(sender + "@mail.example");
        ArrayList<LocalTo> sent = new ArrayList<>(Arrays.asList(new LocalTo().setAddress(reader + "@mail.example"), new LocalTo().setAddress("other@mail.example")));
        // Rows follow sendList order: position 0 is the reader, position 1 is the address nobody
        // decrypted for.
        Intent intent = new Intent(context, EnEmailReadStatusActivity.class).putParcelableArrayListExtra("sendList", sent).putExtra("groupKeyId", key[0]);
        EnEmailReadStatusActivity page = Robolectric.buildActivity(EnEmailReadStatusActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_status_refresh).performClick();
        // The refresh is finished once its success toast shows; only then is the list laid out and
        // read.
        waitUntil(() -> page.getString(R.string.refresh_scuess).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = page.findViewById(R.id.rv_read_status);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(page.getString(R.string.watch_recipient_seen), status(list, 0));
        assertEquals(page.getString(R.string.watch_recipient_no_seen), status(list, 1));
    }

    private static String status(RecyclerView list, int position) {
        return ((ReadEmailStatusAdapter.RecyclerHolder) list.findViewHolderForAdapterPosition(position))
                .getStatusView().getText().toString();
    }

    @Test
    public void aWrongPasswordFailsWithTheAppsMessage() throws Exception {
        String phone = newUser();
        setUpKey(phone + "@mail.example");
        AtomicReference<String> session = new AtomicReference<>();
        // A password and a 16-character salt give a session handler, and the cache's file key is
        // sealed with it. fetchFileKey uses the same salt, so only the password differs between
        // the two calls below.
        CipherCache.getPassword2Key("right", "salt0123456789ab", new CipherCache.Password2KeyCallBack() {
            @Override
            public void success(String sessionHandler) {
                session.set(sessionHandler);
            }

            @Override
            public void failed(Double code, String msg) {
                session.set("failed " + msg);
            }
        });
        waitUntil(() -> session.get() != null);
        byte[] fileKey = CipherCache.getFileKey();
        String sealed = ContentCipher.encryptFileKey(CipherCache.getIsdk(), session.get(), fileKey);

        assertEquals(context.getString(R.string.watch_decryption_failure), fetchFileKey(sealed, "wrong"));
        // Byte arrays are compared through Arrays.toString, the same form onSuccess stores.
        assertEquals(Arrays.toString(fileKey), fetchFileKey(sealed, "right"));
    }

    private static String fetchFileKey(String sealed, String password) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        TextDecoder.fetchFileKey(2, sealed, null, "", password, "salt0123456789ab", new TextDecoder.FileKeyCallback() {
            @Override
            public void onSuccess(byte[] content) {
                result.set(Arrays.toString(content));
            }

            @Override
            public void onFailed(String errMsg) {
                result.set(errMsg);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aMailboxBoundToAnotherUsersKeyFailsPlatformAuth() throws Exception {
        newUser();
        // The first user's set-up binds the shared mailbox. The second user's set-up for it must
        // fail with AUTH_ERROR and the mismatch text, in setUpKey's "code message" form.
        assertEquals(null, setUpKey("shared@mail.example"));
        newUser();
        String failure = setUpKey("shared@mail.example");
        assertEquals(CipherCache.ErrorCode.AUTH_ERROR + " " + context.getString(R.string.account_mailbox_mismatch_tip), failure);
    }

    @Test
    public void theTokenOfAnUnboundMailboxIsRejected() throws Exception {
        String phone = newUser();
        setUpKey(phone + "@mail.example");
        APP_INFO mailbox = new APP_INFO();
        mailbox.setAppType(33);
        mailbox.setAppAccount(phone + "@mail.example");
        // The first unbind returns 0, and a second unbind of the same mailbox returns 851969. The
        // group-key request then fails with that same code as the result in its JSON.
        assertEquals(0, CipherCache.getIsdk().QCT_Unbind(CipherCache.getToken(), mailbox));

        assertEquals(851969, CipherCache.getIsdk().QCT_Unbind(CipherCache.getToken(), mailbox));
        String[] key = groupKey("a@mail.example");
        assertEquals(null, key[0]);
        // The map holds the number as a Double, hence 851969.0.
        assertEquals(851969.0, JsonMapUtil.parseMap(key[1]).get("result"));
    }
}
