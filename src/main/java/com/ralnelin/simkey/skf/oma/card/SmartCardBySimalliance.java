/*
 * Wraps a secure element service so callers can pick a card reader, open a session on it and
 * exchange hex APDU strings over one logical channel at a time. One lazily created singleton holds
 * the shared state: the service, the chosen reader, the open session and the current channel.
 * Binding to the service is asynchronous: the nested listener releases a latch that enumReaders
 * waits on. The usual path is connect, which calls selectReader to open a session, then
 * transmitApdu, which calls selectApplet. A SELECT-by-name command becomes openChannel on its AID,
 * and any other command goes through transmitRaw on the current channel.
 */
package com.ralnelin.simkey.skf.oma.card;

import android.content.Context;

import com.ralnelin.simkey.define.ConnectedListen;
import com.ralnelin.simkey.skf.util.HexUtil;
import com.ralnelin.simkey.skf.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oma.client.service.SeService;
import unnamed.Channel;
import unnamed.Reader;
import unnamed.Session;

public class SmartCardBySimalliance extends SmartCardBase {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; destroy
     * sets it back to null, so the next getInstance builds and binds a new instance.
     */
    public static volatile SmartCardBySimalliance _instance = null;
    /**
     * Opened by selectReader on the chosen reader; closeSession and openChannel may close it, and
     * the next openChannel reopens it through selectReader.
     */
    public Session session = null;
    /**
     * Set only by openChannel after a logical channel opens successfully; transmitRaw sends every
     * non-SELECT command over it.
     */
    public Channel channel = null;

    /**
     * Holds the application context weakly; enumReaders and selectReader use it to rebind when the
     * service is not connected, and skip rebinding if it has been collected.
     */
    public final WeakReference<Context> contextRef;
    public Reader reader = null;

    /**
     * service/oma service
     */
    public volatile SeService omaService = null;
    /**
     * Created only by enumReaders just before rebinding, and counted down by the listener; when no
     * enumReaders call has created one it stays null and the listener skips it.
     */
    private volatile CountDownLatch connectLatch = null;

    //region 内部类：OmaConnectionListener: OmaService服务连接监听
    public class OmaConnectionListener implements SeService.Listener {
        @Override
        public void serviceConnected(SeService service) {
            // Releases a thread blocked in enumReaders first, so that wait ends as soon as the
            // connection exists.
            if (connectLatch != null) {
                connectLatch.countDown();
            }

            LogUtil.d("SmartCardBySimalliance", "oma serviceConnected");
            // Copies the listener field into a local so the null check and the call see the same
            // reference.
            ConnectedListen connectedListen = listener;
            if (connectedListen != null) {
                connectedListen.onConnected();
            }
        }
    }

    //endregion

    //region 构造方法
    public SmartCardBySimalliance(Context context) {
        // Keeps only the application context and starts binding at once, so the service may
        // already be connected by the first enumReaders or connect call.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        bindOmaService(context);
    }

    //endregion

    //region 获取当前类实例（单例）
    public static SmartCardBySimalliance getInstance(final Context context) {
        // Unsynchronized first check keeps later calls lock-free; the second check inside the lock
        // stops two threads from both constructing. Only the context from the first call is used.
        if (null == _instance) {
            synchronized (SmartCardBySimalliance.class) {
                if (null == _instance) {
                    _instance = new SmartCardBySimalliance(context);
                }
            }
        }

        return _instance;
    }

    //endregion

    //region 获取当前SE状态
    @Override
    public synchronized int getConnectStatus() {
        String logMessage;
        // Result codes: 0 means service, reader, session and channel are all usable; 1 means the
        // session is usable but the channel is not; -1 covers everything else.
        int status = -1;

        // 获取当前卡槽状态
        if (null != omaService && omaService.isConnected()) {
            if (null != reader
                    && null != reader.getSeService()
                    && reader.getSeService().isConnected()
                    && null != reader.getName()) {
                try {
                    // isSecureElementPresent can throw; a throw is treated like an absent element,
                    // giving -1 after its stack trace is logged as text.
                    if (!reader.isSecureElementPresent()) {
                        LogUtil.i("GetConnectStatus", " se on reader is not present");
                        return -1;
                    }
                } catch (Exception e) {
                    LogUtil.i("GetConnectStatus", " isSecureElementPresent on reader error");
                    e.printStackTrace();

                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    e.fillInStackTrace().printStackTrace(printWriter);
                    LogUtil.d("checkCardExist", "\n" + currentTimeText() + "readerName= " + reader.getName() + writer.toString() + "\n");
                    return -1;
                }

                // 判断连接状态
                if (null != session
                        && !session.isClosed()
                        && null != session.getReader()
                        && null != session.getReader().getName()
                        && session.getReader().isSecureElementPresent()) {
                    if (null != channel
                            && !channel.isClosed()
                            && null != channel.getSession()
                            && !channel.getSession().isClosed()) {
                        //两个reader，两个session,两个channel都不空，
                        //session和channel都没关
                        return 0;
                    }
                    // Example: service connected, SE present, session open, channel closed. No 0
                    // is returned, so status becomes 1 and the chain below logs " channel is
                    // closed".
                    status = 1;
                }
            }
        }

        // Repeats the same checks in the same order so that the first failing condition picks the
        // one message logged; it only chooses text and never changes status.
        if (null == _instance) {
            logMessage = "device object is null";
        } else if (null == omaService) {
            logMessage = " OMA service is null";
        } else if (!omaService.isConnected()) {
            logMessage = "OMA is not connected";
        } else if (null == reader) {
            logMessage = "reader is null";
        } else if (null == reader.getSeService()) {
            logMessage = "service of reader is null";
        } else if (!reader.getSeService().isConnected()) {
            logMessage = "OMA of reader is not connected";
        } else if (null == reader.getName()) {
            logMessage = " reader name is null";
        }

        // 两个reader都不空
        else if (null == session) {
            logMessage = " session is null";
        } else if (session.isClosed()) {
            logMessage = " Session is closed";
        } else if (null == session.getReader()) {
            logMessage = "reader of session is null";
        } else if (null == session.getReader().getName()) {
            logMessage = " reader name of session is null";
        }
        // session 不空
        else if (!session.getReader().isSecureElementPresent()) {
            logMessage = "se on reader of session is not present ";
        } else if (null == channel) {
            logMessage = "channel is null ";
        } else if (channel.isClosed()) {
            logMessage = " channel is closed";
        } else if (null == channel.getSession()) {
            logMessage = " session of channel is null ";
        } else if (!channel.getSession().isClosed()) {
            // With every channel check passing, the status is returned without a log line.
            return status;
        } else {
            logMessage = "session of channel is closed ";
        }

        LogUtil.i("GetConnectStatus", logMessage);
        return status;
    }

    //endregion

    //region 执行apdu指令（选择应用）
    public final String selectApplet(String apdu) {
        // Null or empty input returns "" without touching the channel.
        if (apdu == null || apdu.length() < 1) {
            return "";
        }

        apdu = apdu.toUpperCase();
        // Header 00 A4 04 is a SELECT by name. Characters 8–10 are the Lc byte after P2, and the
        // AID follows. Example: "00A4040003112233" gives Lc "03", so 3 bytes, and substring(10,
        // 16) is "112233". P2 and any trailing Le are not forwarded.
        if (apdu.startsWith("00A404")) {
            String aidLength = apdu.substring(8, 10);
            int length = Integer.parseInt(aidLength, 16);
            String aid = apdu.substring(10, 10 + 2 * length);

            LogUtil.d("SmartCardBySimalliance", "AID=" + aid);
            return openChannel(aid);
        }

        // Any other command is sent unchanged over the channel opened by the last SELECT.
        return transmitRaw(apdu);
    }

    //endregion

    //region 关闭会话
    public void closeSession() {
        try {
            // The field is cleared only after close returns; if close throws, the exception is
            // logged and swallowed and the field keeps its reference.
            if (null != session && !session.isClosed()) {
                session.close();
                session = null;
                LogUtil.d("SmartCardBySimalliance", "close Channel");
            }
        } catch (Exception e) {
            LogUtil.d("SmartCardBySimalliance", e.getMessage(), e);
        }
    }

    //endregion

    //region 传输
    public final String transmitRaw(String command) {
        // Hex text goes in, and the raw response bytes come back as hex; no channel is opened
        // here.
        byte[] txBuffer = HexUtil.hexToBytes(command);
        byte[] rxBuffer = channel.transmit(txBuffer);
        return HexUtil.bytesToHex(rxBuffer);
    }

    //endregion

    //region 关闭OMA服务
    public void closeOmaService() {
        LogUtil.d("SmartCardBySimalliance", "closeService for other connection.");
        // Channel, then session, then service: each inner object is released before the one it was
        // opened from.
        closeChannel();
        closeSession();
        if (null != _instance) {
            if (omaService != null) {
                if (omaService.isConnected()) {
                    omaService.shutdown();
                }
                // Clearing the field makes isServiceConnected false, so the next enumReaders or
                // selectReader binds a fresh service.
                omaService = null;
            }
        }
    }

    //endregion

    //region 服务是否已连接
    public boolean isServiceConnected() {
        if (null == omaService) {
            return false;
        }

        return omaService.isConnected();
    }

    //endregion

    //region 打开通道
    public final String openChannel(String aid) {
        // Lazily reopens a session on defaultDevice, the name the last connect stored.
        if (!isSessionOpen()) {
            this.selectReader(defaultDevice);
        }

        if (session == null) {
            LogUtil.e("SmartCardBySimalliance", "mSession null");
            // "6900" is returned as a status-word-style string, so callers see a failure in the
            // same form as a card response.
            return "6900";
        }

        if (isChannelOpen()) {
            // Closes every channel on the session before opening another, so this class holds at
            // most one logical channel.
            session.closeChannels();
            LogUtil.d("SmartCardBySimalliance", "after closeChannels");
        }

        if (null != channel && !channel.isClosed()) {
            channel.close();
        }

        // The AID is selected by opening the logical channel itself, and its select response
        // becomes the result.
        Channel newChannel = session.openLogicalChannel(HexUtil.hexToBytes(aid));
        LogUtil.d("SmartCardBySimalliance", "after openLogicalChannel");
        if (newChannel == null) {
            LogUtil.e("SmartCardBySimalliance", "channel null");
            // The session is closed on failure, so the next openChannel starts again from
            // selectReader.
            if (isSessionOpen()) {
                session.close();
            }
            return "6900";
        }

        channel = newChannel;
        return HexUtil.bytesToHex(newChannel.getSelectResponse());
    }

    //endregion

    //region 释放服务实例
    @Override
    public synchronized void destroy() {
        closeOmaService();
        // Clearing the singleton after shutdown lets getInstance create and bind a new one.
        _instance = null;
    }

    //endregion

    //region 当前session是否已打开
    public boolean isSessionOpen() {
        if (session == null) {
            LogUtil.w("SmartCardBySimalliance", "mSession null");
            return false;
        } else {
            boolean open = !session.isClosed();
            LogUtil.d("SmartCardBySimalliance", "sessionOpened:" + open);
            return open;
        }
    }

    //endregion

    //region 传输APDU指令
    @Override
    public synchronized String transmitApdu(String cdpu) {
        try {
            // Synchronized so opening a channel and transmitting cannot interleave with connect or
            // disconnect; exceptions propagate unchanged.
            return selectApplet(cdpu);
        } catch (Exception e) {
            throw e;
        }
    }

    //endregion

    //region 连接设备
    @Override
    public synchronized int connect(String devName) {
        // Already fully connected to the same reader name: returns 0 without reopening anything. A
        // different name first tears down channel and session.
        if (getConnectStatus() == 0) {
            if (reader.getName().equals(devName)) {
                LogUtil.i("SmartCardBySimalliance", devName + "Devname is already connected");
                return 0;
            } else {
                closeChannel();
                closeSession();
            }
        }
        // Stored so openChannel can reopen a session on this reader later.
        defaultDevice = devName;
        return selectReader(devName);
    }

    //endregion

    //region 断开连接
    @Override
    public synchronized void disconnect() {
        closeChannel();
        closeSession();
        if (null != reader) {
            // Also closes sessions on the reader that were not tracked in the session field.
            reader.closeSessions();
        }
    }

    //endregion

    //region 绑定OMA服务
    public final void bindOmaService(Context context) {
        try {
            LogUtil.d("SmartCardBySimalliance", "start connectSimKey oma service");
            // The listener fires asynchronously when binding completes. If construction throws,
            // omaService keeps its previous value and the Throwable is only logged.
            omaService = new SeService(context.getApplicationContext(), new OmaConnectionListener());
        } catch (Throwable t) {
            LogUtil.d("SmartCardBySimalliance", t.getMessage(), t);
        }
    }

    //endregion

    //region SE设备是否存在
    @Override
    public synchronized int hasReader(String devName) {
        // Codes: 1 found, 0 not found, -2 service not connected or no readers, -1 no singleton.
        if (null == _instance) {
            return -1;
        }

        if (null != omaService && omaService.isConnected()) {
            Reader[] readers = omaService.getReaders();
            if (null != readers && readers.length >= 1) {
                for (final Reader reader : readers) {
                    if (null != reader && reader.getName() != null && devName.equals(reader.getName())) {
                        LogUtil.d("SmartCardBySimalliance", devName + " 设备存在");
                        return 1;
                    }
                }

                LogUtil.e("SmartCardBySimalliance", devName + " 设备不存在");
                return 0;
            } else {
                LogUtil.e("SmartCardBySimalliance", "mSEService.getReaders() is error , 无法获取reader状态");
                return -2;
            }
        } else {
            LogUtil.e("SmartCardBySimalliance", "mSEService is null , please excute SKF_EnumDev first");
            return -2;
        }
    }

    //endregion

    //region 枚举连接的所有SE设备
    @Override
    public synchronized String enumReaders() {
        // Rebinds when disconnected and blocks up to 20 s for serviceConnected. A timeout or
        // interrupt does not stop the method; it carries on with whatever service state exists.
        if (!isServiceConnected() && null != contextRef && null != contextRef.get()) {
            connectLatch = new CountDownLatch(1);
            bindOmaService(contextRef.get());

            try {
                connectLatch.await(20000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Builds newline-separated names of readers whose element is present. Example: readers
        // "SIM1" and "SIM2" give "SIM1\nSIM2".
        String strListReaders = "";
        try {
            Reader[] readers = omaService.getReaders();

            if (null == readers || readers.length < 1) {
                LogUtil.e("SmartCardBySimalliance", "There is no available reader.");
            }

            for (final Reader reader : readers) {
                // A failure on one reader is logged and the loop moves on; the outer catch returns
                // whatever names were collected so far.
                try {
                    if ((null != reader) && (null != reader.getName()) && reader.isSecureElementPresent()) {
                        if (strListReaders.compareTo("") == 0) {
                            strListReaders = strListReaders + reader.getName();
                        } else {
                            strListReaders = strListReaders + "\n" + reader.getName();
                        }
                    } else {
                        LogUtil.e("SmartCardBySimalliance", "Why reader is empty?");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    e.fillInStackTrace().printStackTrace(printWriter);
                    LogUtil.d("SmartCardBySimalliance", currentTimeText() + "readerName= " + reader.getName() + writer.toString() + "\n");
                }
            }
        } catch (Exception e) {
            LogUtil.e("SmartCardBySimalliance", e.getMessage());
        }

        return strListReaders;
    }

    //endregion

    //region 选择设备
    public final int selectReader(String devName) {
        try {
            // A short pause runs before every reader selection.
            Thread.sleep(100);

            LogUtil.d("SmartCardBySimalliance", "mSeService=" + omaService);

            if (null != omaService) {
                LogUtil.d("SmartCardBySimalliance", "mSeService.isConnected()=" + omaService.isConnected());
            } else {
                LogUtil.w("SmartCardBySimalliance", "mSeService null");
            }

            // When disconnected, binding is only started and 1 is returned at once without
            // waiting, so the caller has to retry after the service connects.
            if (!isServiceConnected()) {
                if (null != contextRef && null != contextRef.get()) {
                    bindOmaService(contextRef.get());
                }

                return 1;
            }

            // An open channel counts as success without changing reader or session.
            if (isChannelOpen()) {
                LogUtil.d("SmartCardBySimalliance", "channel opened, link success!");
                return 0;
            }

            Reader[] readers = omaService.getReaders();
            if (readers.length < 1) {
                LogUtil.d("SmartCardBySimalliance", "reader.length < 1");
            }

            boolean simReaderFound = false;

            int index = 0;
            // An empty name selects readers whose name starts with "sim", "usim" or "uicc",
            // ignoring case. The loop does not break, so the last match in array order wins.
            if (devName.isEmpty()) {
                for (final Reader reader : readers) {
                    // index counts the readers visited and is later used to tell whether the array
                    // had any.
                    LogUtil.d("SmartCardBySimalliance", String.format("reader name :%s at index:%d", readers[index].getName(), index++));

                    if (reader.getName().regionMatches(true, 0, "sim", 0, 3)
                            || reader.getName().regionMatches(true, 0, "usim", 0, 4)
                            || reader.getName().regionMatches(true, 0, "uicc", 0, 4)) {
                        simReaderFound = true;
                        this.reader = reader;
                    }
                }
            } else {
                for (final Reader reader : readers) {
                    LogUtil.d("SmartCardBySimalliance", String.format("reader name :%s at index:%d", readers[index].getName(), index++));

                    // An exact name match is needed here, and again the last match wins.
                    if (reader.getName().equals(devName)) {
                        simReaderFound = true;
                        this.reader = reader;
                    }
                }
            }

            if (!simReaderFound) {
                LogUtil.w("SmartCardBySimalliance", "sim reader not found");
                // An explicitly named reader that is missing gives 1 with no fallback.
                if (!devName.isEmpty()) {
                    return 1; // 指定的读卡器不存在，不改连第一个
                }
                // Only with an empty name and no SIM-like reader does it fall back to the first
                // reader.
                if (index > 0) {
                    reader = readers[0];
                }
            }

            // Opening the session makes getConnectStatus report at least 1. The ATR is logged as
            // hex.
            session = reader.openSession();
            LogUtil.d("SmartCardBySimalliance", "atr:" + HexUtil.bytesToHex(session.getAtr()));
            return 0;
        } catch (Exception e) {
            // Any exception, including from openSession, closes the channel and returns 1, leaving
            // reader and session as they were.
            LogUtil.d("SmartCardBySimalliance", e.getMessage(), e);
            closeChannel();
            return 1;
        }
    }

    //endregion

    //region 关闭channel
    public void closeChannel() {
        try {
            if (null != channel) {
                // The field is cleared only after close returns; a thrown close is logged and
                // leaves it set.
                channel.close();
                channel = null;
                LogUtil.d("SmartCardBySimalliance", "close Channel");
            }
        } catch (Exception e) {
            LogUtil.d("SmartCardBySimalliance", e.getMessage(), e);
        }
    }

    //endregion

    //region 当前channel是否已打开
    public boolean isChannelOpen() {
        if (channel == null) {
            LogUtil.w("SmartCardBySimalliance", "mChannel null");
            return false;
        } else {
            // A null channel counts as not open; otherwise the result comes straight from the
            // channel's isClosed.
            boolean open = !channel.isClosed();
            LogUtil.d("SmartCardBySimalliance", "channelOpened:" + open);
            return open;
        }
    }

    //endregion
}
