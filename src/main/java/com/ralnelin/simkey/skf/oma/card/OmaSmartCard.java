/*
 * Wraps the Android Open Mobile API so that a secure element reader can be used as a smart card
 * that takes and returns APDUs as hex strings. One shared instance binds the SEService
 * asynchronously when it is built, and ConnectedListener reports when that binding completes,
 * releasing the latch that enumReaders may be waiting on. connect picks a reader and opens a
 * session through selectReader. transmitApdu sends SELECT-by-AID commands to openChannel, which
 * opens a logical channel, and sends every other command over the current channel. The seService,
 * reader, session and channel fields form a chain of state that getConnectStatus inspects and that
 * the close methods tear down channel first, then session.
 */
package com.ralnelin.simkey.skf.oma.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import com.ralnelin.simkey.skf.util.HexUtil;
import com.ralnelin.simkey.skf.util.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class OmaSmartCard extends SmartCardBase {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * object to another thread.
     */
    public static volatile OmaSmartCard instance = null;
    /**
     * Volatile because it is replaced by initService and cleared by closeService, while the
     * listener thread and callers read it.
     */
    public volatile SEService seService;
    public Session session = null;
    public Channel channel = null;
    public Reader reader = null;
    /**
     * Holds the application context weakly so that the service can be rebound later without
     * keeping the context alive; rebinding is skipped once the context is gone.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Set by enumReaders just before it rebinds, and counted down by ConnectedListener when the
     * new binding reports it is connected.
     */
    private volatile CountDownLatch connectLatch = null;

    public OmaSmartCard(Context context) {
        // Binding starts at once, but the service is not usable until onConnected fires, so early
        // calls may find it not yet connected.
        contextRef = new WeakReference<>(context.getApplicationContext());
        initService(context);
    }

    /**
     * Only the first call builds the instance, so a context passed on any later call is ignored.
     */
    public static OmaSmartCard getInstance(Context context) {
        if (instance == null) {
            synchronized (OmaSmartCard.class) {
                if (instance == null) {
                    instance = new OmaSmartCard(context);
                }
            }
        }
        return instance;
    }


    @Override
    public synchronized int getConnectStatus() {
        String traceStr;
        // Stays -1 unless the reader and session checks pass, so a connected session without an
        // open channel gives 1 and a full chain gives 0.
        int lastStatus = -1;// data error,device disconnected
        if (seService != null && seService.isConnected()) {
            if (reader != null && reader.getSEService() != null && reader.getSEService().isConnected()
                    && reader.getName() != null) {
                try {
                    // A reader whose secure element is absent, or whose check throws, counts as
                    // disconnected even if a session is still held.
                    if (!reader.isSecureElementPresent()) {
                        LogUtil.info("GetConnectStatus", " se on reader is not present");
                        return -1;
                    }
                } catch (Exception e) {
                    LogUtil.info("GetConnectStatus", " isSecureElementPresent on reader error");
                    e.printStackTrace();
                    StringWriter errors = new StringWriter();
                    PrintWriter pw = new PrintWriter(errors);
                    e.fillInStackTrace().printStackTrace(pw);
                    LogUtil.debug("checkCardExist", "\n" + currentTimeText() + "readerName= " + reader.getName() + errors.toString() + "\n");
                    return -1;
                }
                if (session != null && !session.isClosed() && session.getReader() != null
                        && session.getReader().getName() != null && session.getReader().isSecureElementPresent()) {
                    if (channel != null && channel.isOpen() && channel.getSession() != null
                            && !channel.getSession().isClosed()) {
                        return 0;// device connected
                    }
                    // session is usable but the channel is not
                    lastStatus = 1;
                }
            }
        }
        // Names the first link in the chain that failed, for the log only; the order of these
        // checks follows the order of the checks above.
        if (instance == null) {
            traceStr = "device object is null";
        } else if (seService == null) {
            traceStr = " OMA service is null";
        } else if (!seService.isConnected()) {
            traceStr = "OMA is not connected";
        } else if (reader == null) {
            traceStr = "reader is null";
        } else if (reader.getSEService() == null) {
            traceStr = "service of reader is null";
        } else if (!reader.getSEService().isConnected()) {
            traceStr = "OMA of reader is not connected";
        } else if (reader.getName() == null) {
            traceStr = " reader name is null";
        } else if (session == null) {
            traceStr = " session is null";
        } else if (session.isClosed()) {
            traceStr = " Session is closed";
        } else if (session.getReader() == null) {
            traceStr = "reader of session is null";
        } else if (session.getReader().getName() == null) {
            traceStr = " reader name of session is null";
        } else if (!session.getReader().isSecureElementPresent()) {
            traceStr = "se on reader of session is not present ";
        } else if (channel == null) {
            traceStr = "channel is null ";
        } else if (!channel.isOpen()) {
            traceStr = " channel is closed";
        } else if (channel.getSession() == null) {
            traceStr = " session of channel is null ";
        } else if (channel.getSession().isClosed()) {
            traceStr = "session of channel is closed ";
        } else {
            // Reached only when every check passes here although the block above did not return 0,
            // for example when state changed between the two passes; the result is returned
            // without logging.
            return lastStatus;
        }
        LogUtil.info("GetConnectStatus", traceStr);
        return lastStatus;
    }


    /**
     * An empty or null command gives an empty response rather than an error.
     */
    public final String selectAid(String apdu) {
        if (apdu == null || apdu.length() < 1) {
            return "";
        }
        apdu = apdu.toUpperCase();
        // A SELECT-by-AID header, or any command sent while no channel exists, is handled by
        // opening a new logical channel. For example, "00A4040003112233" has an Lc of "03" at
        // characters 8 to 10, so len is 3 and the AID is the next 6 hex characters, "112233".
        if (apdu.startsWith("00A404") || channel == null) {
            String length = apdu.substring(8, 10);
            int len = Integer.parseInt(length, 16);
            String aid = apdu.substring(10, 10 + len * 2);
            LogUtil.debug("SmartCardByGoogle", "AID=" + aid);
            return openChannel(aid);
        } else {
            return transmit(apdu);
        }
    }

    public void closeSession() {
        try {
            // The field is cleared only after a successful close, so a session that was already
            // closed stays referenced.
            if ((this.session != null) && (!this.session.isClosed())) {
                this.session.close();
                this.session = null;
                LogUtil.debug("SmartCardByGoogle", "close Session");
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardByGoogle", e.getMessage(), e);
        }
    }


    /**
     * Needs an open channel. Any exception, including checked ones such as IOException, reaches
     * the caller unwrapped through rethrow.
     */
    public final String transmit(String apdu) {
        try {
            byte[] response = channel.transmit(HexUtil.hexToBytes(apdu));
            if (response != null) {
                return HexUtil.bytesToHex(response);
            }
            // A null response is reported as an empty string, the same value selectAid gives for
            // empty input.
            return "";
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void closeService() {
        LogUtil.debug("SmartCardByGoogle", "closeService for other connection.");
        // The channel and session are closed before the service shuts down, so they are not left
        // referring to a dead binding.
        closeChannel();
        closeSession();
        if (instance != null && seService != null) {
            if (seService.isConnected()) {
                seService.shutdown();
            }
            seService = null;
        }
    }

    public boolean isServiceConnected() {
        if (seService == null) {
            return false;
        }
        return seService.isConnected();
    }

    public final String openChannel(String aid) {
        // Opens a session on the last chosen device first when none is open, so a SELECT can be
        // sent before connect.
        if (!isSessionOpen()) {
            selectReader(defaultDevice);
        }
        if (session == null) {
            LogUtil.error("SmartCardByGoogle", "mSession is null");
            // "6900" is the status string returned for every failure, both here and after a failed
            // channel open.
            return "6900";
        }
        Channel logicalChannel = null;
        // All channels on the session are closed before opening the new one, and the field's own
        // channel is closed too if still open, so at most one logical channel is held.
        if (isChannelOpen()) {
            session.closeChannels();
            LogUtil.debug("SmartCardByGoogle", "after closeChannels");
        }
        if (null != channel && channel.isOpen()) {
            channel.close();
        }
        try {
            // The failures caught below are logged with separate reason codes, and each one leaves
            // logicalChannel null so the failure branch below handles it.
            logicalChannel = session.openLogicalChannel(HexUtil.hexToBytes(aid));

        } catch (IOException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 1 message: " + e.getMessage());
        } catch (IllegalStateException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 2 message: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 3 message: " + e.getMessage());
        } catch (SecurityException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 4 message: " + e.getMessage());
        } catch (NoSuchElementException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 5 message: " + e.getMessage());
        } catch (UnsupportedOperationException e) {
            LogUtil.error("SmartCardByGoogle", "Open channel failed, reasonCode: 6 message: " + e.getMessage());
        }
        LogUtil.debug("SmartCardByGoogle", "after openLogicalChannel");
        if ((logicalChannel == null) || (!logicalChannel.isOpen())) {
            LogUtil.error("SmartCardByGoogle", "Why open channel is closed?");
            if (isSessionOpen()) {
                // The session is closed on failure, so the next openChannel has to open a new
                // session through selectReader.
                session.close();
            }
            return "6900";
        } else {
            channel = logicalChannel;
            // The returned value is the card's response to the SELECT, including its status word,
            // as hex.
            return HexUtil.bytesToHex(logicalChannel.getSelectResponse());
        }
    }

    @Override
    public synchronized void destroy() {
        // Clearing the singleton makes the next getInstance call build and bind a new object.
        closeService();
        instance = null;
    }

    public boolean isSessionOpen() {
        if (session == null) {
            LogUtil.warn("SmartCardByGoogle", "mSession null");
            return false;
        }
        boolean sessionOpened = !session.isClosed();
        LogUtil.debug("SmartCardByGoogle", "sessionOpened:" + sessionOpened);
        return sessionOpened;
    }

    @Override
    public synchronized String transmitApdu(String apdu) {
        try {
            // Serializes APDU traffic; the catch only rethrows the same exception.
            return selectAid(apdu);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public synchronized int connect(String devName) {
        // When the named reader is already fully connected it is kept. Otherwise any open channel
        // and session are closed before switching.
        if (getConnectStatus() == 0) {
            if (reader.getName().equals(devName)) {
                LogUtil.info("SmartCardByGoogle", devName + " Devname is already connected");
                return 0;
            }
            closeChannel();
            closeSession();
        }

        // Remembered so that openChannel can reopen a session on this device later.
        defaultDevice = devName;
        return selectReader(devName);
    }

    @Override
    public synchronized void disconnect() {
        closeChannel();
        closeSession();
        if (reader != null) {
            // Also closes any other sessions still open on the reader, not only the one held in
            // the field.
            reader.closeSessions();
        }
    }

    public final void initService(Context context) {
        try {
            LogUtil.debug("SmartCardByGoogle", "start connectSimKey oma service");
            // Connection callbacks run on a new single-thread executor. Each call creates a new
            // executor and a new binding.
            seService = new SEService(context.getApplicationContext(), Executors.newSingleThreadExecutor(), new ConnectedListener());
        } catch (Exception e) {
            if (seService != null) {
                seService.shutdown();
            }
            if (listener != null) {
                // Reported to the listener with error code 1.
                listener.onError(1, e);
            }
            LogUtil.debug("SmartCardByGoogle", e.getMessage(), e);
        }
    }

    @Override
    public synchronized int hasReader(String devName) {
        // -1 means no instance; -2 means the service is not connected or lists no readers; 1 means
        // the named reader exists; 0 means it does not. Presence of the secure element is not
        // checked here.
        if (instance == null) {
            return -1;
        } else if (seService == null || !seService.isConnected()) {
            LogUtil.error("SmartCardByGoogle", "mSEService is null , please excute SKF_EnumDev first");
            return -2;
        }
        boolean exist = false;
        Reader[] readers;
        readers = seService.getReaders();


        if (readers == null || readers.length < 1) {
            LogUtil.error("SmartCardByGoogle", "mSEService.getReaders() is error , 无法获取reader状态");
            return -2;
        }

        for (Reader reader : readers) {
            if (reader != null && reader.getName() != null && devName.equals(reader.getName())) {
                exist = true;
                break;
            }
        }
        if (exist) {
            LogUtil.debug("SmartCardByGoogle", devName + " 设备存在");
            return 1;
        } else {
            LogUtil.error("SmartCardByGoogle", devName + " 设备不存在");
            return 0;
        }
    }

    @Override
    public synchronized String enumReaders() {
        String names = "";
        // If the service is not connected, rebinds and blocks the caller for up to 30 seconds
        // until onConnected releases the latch. After a timeout or interrupt the code goes on and
        // may still find the service unusable.
        if (!isServiceConnected()) {

            LogUtil.warn("SmartCardByGoogle", "enumDev: SEService is Not connected, Please try again later!!!");
            if (contextRef != null && contextRef.get() != null) {
                CountDownLatch latch = new CountDownLatch(1);
                connectLatch = latch;
                initService(contextRef.get());
                try {
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        Reader[] readers;
        try {
            readers = seService.getReaders();
            if (readers == null || readers.length < 1) {
                LogUtil.error("SmartCardByGoogle", "There is no available reader.");
            }

            // Only readers with a secure element present are listed, joined by newlines. For
            // example, two such readers named A and B give "A\nB", and no such readers give "".
            for (Reader reader : readers) {
                try {
                    if (reader != null && reader.getName() != null && reader.isSecureElementPresent()) {
                        if (names.compareTo("") == 0) {
                            names += reader.getName();
                        } else {
                            names += "\n" + reader.getName();
                        }
                    } else {
                        LogUtil.debug("SmartCardByGoogle", "reader " + reader.getName() + "SecureElementPresent is " + reader.isSecureElementPresent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringWriter errors = new StringWriter();
                    PrintWriter pw = new PrintWriter(errors);
                    e.fillInStackTrace().printStackTrace(pw);
                    LogUtil.debug("SmartCardByGoogle", currentTimeText() + "readerName= " + reader.getName() + errors.toString() + "\n");
                }
            }
        } catch (Exception e) {
            LogUtil.error("SmartCardByGoogle", e.getMessage());
        }

        LogUtil.info("SmartCardByGoogle", "enumDev :" + names);
        return names;

    }

    public final int selectReader(String devName) {

        try {
            boolean simReaderFound = false;
            // Waits 100 ms before checking the service on every call.
            Thread.sleep(100);
            LogUtil.debug("SmartCardByGoogle", "mSeService=" + seService);
            if (seService != null) {
                LogUtil.debug("SmartCardByGoogle", "mSeService.isConnected()=" + seService.isConnected());
            } else {
                LogUtil.warn("SmartCardByGoogle", "mSeService null");
            }
            // Returns 1 at once after starting a rebind; the caller has to retry once the service
            // connects.
            if (!isServiceConnected()) {
                if (contextRef != null && contextRef.get() != null) {
                    initService(contextRef.get());
                }

                return 1;
            }
            // An already open channel counts as success without touching the reader or session.
            if(isChannelOpen()==true) {
                LogUtil.debug("SmartCardByGoogle", "channel opened, link success!");
                return 0;
            }

            Reader[] readers = seService.getReaders();
            if (readers.length < 1) {
                LogUtil.debug("SmartCardByGoogle", "reader.length < 1");
            }
            // Advanced only inside the log call, so after either loop it equals readers.length,
            // and a value above 0 means at least one reader exists.
            int index = 0;
            if (devName.isEmpty()) {
                // With no name given, the loops do not break, so the last reader whose name starts
                // with "sim", "usim" or "uicc", ignoring case, is chosen.
                for (Reader r : readers) {
                    LogUtil.debug("SmartCardByGoogle", String.format("reader name :%s at index:%d", readers[index].getName(), index++));
                    if (r.getName().regionMatches(true, 0, "sim", 0, 3) || r.getName().regionMatches(true, 0, "usim", 0,
                            4) || r.getName().regionMatches(true, 0, "uicc", 0, 4)) {
                        reader = r;
                        simReaderFound = true;
                    }
                }
            } else {
                for (Reader r : readers) {
                    LogUtil.debug("SmartCardByGoogle", String.format("reader name :%s at index:%d", readers[index].getName(), index++));
                    if (r.getName().equals(devName)) {
                        reader = r;
                        simReaderFound = true;
                    }
                }
            }

            if (!simReaderFound) {
                LogUtil.warn("SmartCardByGoogle", "sim reader not found");
                if (!devName.isEmpty()) {
                    // A named device that is not found is an error. Only an empty name falls back
                    // to the first reader.
                    return 1; // 指定的读卡器不存在，不改连第一个
                }
                if (index > 0) {
                    reader = readers[0];
                }
            }
            // If no reader was chosen in this call, the reader from an earlier call is used. A
            // null reader throws here, and the catch below turns that into 1.
            session = reader.openSession();
            LogUtil.debug("SmartCardByGoogle", "atr:" + HexUtil.bytesToHex(this.session.getATR()));
        } catch (Exception e) {
            LogUtil.error("SmartCardByGoogle", e.getMessage());
            // Any failure while selecting also drops the current channel and returns 1.
            closeChannel();
            return 1;
        }
        return 0;
    }

    /**
     * The unchecked cast is erased at runtime, so any Throwable, checked or not, is rethrown as it
     * is while the call sites need no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The field is cleared only when close succeeds. If close throws, the error is logged and the
     * channel stays referenced.
     */
    public void closeChannel() {
        try {
            if (null != channel) {
                channel.close();
                channel = null;
                LogUtil.debug("SmartCardByGoogle", "close Channel");
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardByGoogle", e.getMessage(), e);
        }
    }

    /**
     * Gives the inner listener access to the private latch field.
     */
    public static CountDownLatch getLatch(OmaSmartCard obj) {
        return obj.connectLatch;
    }

    public boolean isChannelOpen() {
        if (null == channel) {
            LogUtil.warn("SmartCardByGoogle", "mChannel is null, channelOpened:" + false);
            return false;
        }
        boolean channelOpened = channel.isOpen();
        LogUtil.debug("SmartCardByGoogle", "channelOpened:" + channelOpened);
        return channelOpened;
    }

    public class ConnectedListener implements SEService.OnConnectedListener {
        @Override
        public void onConnected() {
            // Wakes a thread waiting in enumReaders, if any, before the outside listener is told.
            if (getLatch(OmaSmartCard.this) != null) {
                getLatch(OmaSmartCard.this).countDown();
            }
            LogUtil.debug("SmartCardByGoogle", "android oma serviceConnected");
            if (listener != null) {
                listener.onConnected();
            }
        }
    }
}
