/*
 * Stand-in for what the key SDK's native libraries (CSdkImpl, qcf) reach, which can't be had: the C stand-ins in
 * stubs/jni hand each native call of SDKImplC to the static method of the same name here. It plays the key platform
 * on this machine: a soft key store per user (key bytes filled into the user's soft-key folder, with its use count),
 * platform auth binding a mailbox to one key store and issuing tokens, group keys drawn from the creator's store that
 * the creator and the group's members (and nobody removed from it) can obtain, apply records per group, keys derived
 * from passwords (PBKDF2 over SM3) and SM4 encryption (CBC, PKCS#7). Results are JSON strings as SDKImplC reads them.
 * The platform's state lives in memory; the key store lives in its files.
 */
package qct;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telverel.qct_sdk.APP_INFO;
import com.telverel.qct_sdk.APP_INFOS;
import com.telverel.qct_sdk.CSPS_INFO;
import com.telverel.qct_sdk.FillkeyItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

public class KeyPlatform {

    /** 平台拒绝的令牌（AccountManageActivity 据此重新认证） */
    static final int TOKEN_REJECTED = 851969;
    /** 无权获取组密钥（TextDecoder 据此提示） */
    static final int NO_PERMISSION = -50;
    static final String VALIDITY = "604800";

    private static final SecureRandom random = new SecureRandom();

    // 本机SDK：参数、当前密钥库、待认证账号、会话密钥句柄
    private static final Map<String, String> params = new ConcurrentHashMap<>();
    private static String keyPath;
    private static String account;
    private static final Map<String, byte[]> handles = new ConcurrentHashMap<>();

    // 平台：邮箱绑定的密钥库、令牌、账号令牌充注的密钥库、密钥组
    private static final Map<String, String> bindings = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> fillers = new ConcurrentHashMap<>();
    private static final Map<String, Group> groups = new ConcurrentHashMap<>();

    private static class Group {
        String owner;
        byte[] key;
        Set<String> members = new LinkedHashSet<>();
        Map<String, String> records = new LinkedHashMap<>();
    }

    /*--------------------------------- CSdkImpl ---------------------------------*/

    public static int QCFI_setAppPackageName(String packageName) {
        params.put("packageName", packageName);
        return 0;
    }

    /** 厂商代码即安全介质类型：0 SIM卡，6 软密钥 */
    public static int QCFI_getProvider() {
        return Integer.parseInt(params.getOrDefault("UkeyType", "6"));
    }

    /** 连接安全介质：只有软密钥库，校验其文件 */
    public static String QCFI_InitSE() {
        if (QCFI_getProvider() != 6 || store() == null) {
            return fail(-3, "连接安全介质失败");
        }
        return ok();
    }

    public static synchronized String QCFI_SetInitParam(String phone, int appType, String appAccount, String pin,
                                                        String addr, int port) {
        account = appAccount;
        return ok();
    }

    /*--------------------------------- qcf ---------------------------------*/

    public static int QCF_PreActivate() {
        return 0;
    }

    public static synchronized String QCF_Finish() {
        handles.clear();
        params.clear();
        keyPath = null;
        account = null;
        return ok();
    }

    public static boolean QCF_Custom(String key, String value) {
        params.put(key, value);
        return true;
    }

    public static synchronized int QCF_SetKeyFilePath(String path) {
        keyPath = path;
        return new File(path).isDirectory() ? 0 : -1;
    }

    public static String QCF_GetSPMInfo() {
        JsonObject store = store();
        return store == null ? fail(-4, "获取安全介质信息失败") : ok("cardID", store.get("id").getAsString());
    }

    public static String QCF_GetSPMKeyInfo() {
        JsonObject store = store();
        return store == null ? fail(-4, "获取安全介质信息失败")
                : ok("total", store.get("total").getAsString(), "used", store.get("used").getAsString(),
                "keySource", store.get("keySource").getAsString());
    }

    /** 平台认证：邮箱首次认证时绑定到本机密钥库，之后只认这个密钥库 */
    public static synchronized String QCF_Auth() {
        JsonObject store = store();
        if (store == null || account == null) {
            return fail(-3, "连接安全介质失败");
        }
        String id = store.get("id").getAsString();
        String bound = bindings.putIfAbsent(account, id);
        if (bound != null && !bound.equals(id)) {
            return fail(-4099, "账户与安全介质不匹配");
        }
        String token = Hex.toHexString(randomBytes(16));
        tokens.put(token, account);
        return ok("token", token, "validity", VALIDITY);
    }

    /** 充注密钥：在用户的软密钥目录里追加 keyLen 字节的密钥，记下充注它的账号令牌 */
    public static synchronized String QCF_FillKey(String ip, int port, int provider, String accountToken, FillkeyItem item,
                                                  int flag) {
        try {
            String dir = (String) field(item, "softkeyPath");
            String appName = (String) field(item, "appName");
            int keyLen = (Integer) field(item, "keyLen");
            File files = new File(dir, "Files");
            files.mkdirs();
            File keys = new File(files, "cipher_" + appName + "_fillkey.bin");
            try (FileOutputStream out = new FileOutputStream(keys, true)) {
                out.write(randomBytes(keyLen));
            }
            File config = new File(files, "cipher_" + appName + "_config");
            JsonObject store = config.exists() ? read(config) : new JsonObject();
            if (!store.has("id")) {
                store.addProperty("id", UUID.randomUUID().toString());
                store.addProperty("used", 0L);
            }
            store.addProperty("appName", appName);
            store.addProperty("total", keys.length());
            store.addProperty("keySource", ip + ":" + port);
            Files.write(config.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(new File(files, "cipher_" + appName + "_check.bin").toPath(), sm3(Files.readAllBytes(keys.toPath())));
            fillers.put(accountToken, store.get("id").getAsString());
            return ok();
        } catch (IOException | ReflectiveOperationException e) {
            return fail(983045, "密钥充注失败:" + e.getMessage());
        }
    }

    /** 建组：组密钥取自建组者密钥库中未用的密钥；成员格式 app_type,app_account;... */
    public static synchronized String QCF_CreateGroup(String token, int keyLen, int role, String members) {
        String owner = tokens.get(token);
        if (owner == null) {
            return fail(TOKEN_REJECTED, "令牌无效");
        }
        JsonObject store = store();
        if (store == null || store.get("total").getAsLong() - store.get("used").getAsLong() < keyLen) {
            return fail(-4100, "密钥不足");
        }
        try {
            long used = store.get("used").getAsLong();
            File files = new File(keyPath, "Files");
            String appName = store.get("appName").getAsString();
            byte[] keys = Files.readAllBytes(new File(files, "cipher_" + appName + "_fillkey.bin").toPath());
            store.addProperty("used", used + keyLen);
            Files.write(new File(files, "cipher_" + appName + "_config").toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
            Group group = new Group();
            group.owner = owner;
            group.key = Arrays.copyOfRange(keys, (int) used, (int) used + keyLen);
            update(group, 1, members);
            String id = UUID.randomUUID().toString();
            groups.put(id, group);
            return ok("groupID", id);
        } catch (IOException e) {
            return fail(-4, "获取安全介质信息失败");
        }
    }

    /** 取组密钥：建组者和组成员可取，成员的申请记入该组的申请记录 */
    public static synchronized String QCF_ApplyKeyWithGroupID(String token, String groupId) {
        String who = tokens.get(token);
        Group group = groups.get(groupId);
        if (who == null) {
            return fail(TOKEN_REJECTED, "令牌无效");
        }
        if (group == null || !(who.equals(group.owner) || group.members.contains(who))) {
            return fail(NO_PERMISSION, "无权限获取组密钥");
        }
        if (!who.equals(group.owner)) {
            group.records.putIfAbsent(who, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return ok("keyHandle", newHandle(group.key));
    }

    /** 调整组成员（仅建组者）：op_type 0 移除，其余为加入 */
    public static synchronized String QCF_UpdateGroupMembers(String token, String groupId, int op, String members) {
        Group group = ownGroup(token, groupId);
        if (group == null) {
            return fail(tokens.containsKey(token) ? NO_PERMISSION : TOKEN_REJECTED, "无权调整该组成员");
        }
        update(group, op, members);
        return ok("membersCount", String.valueOf(group.members.size()));
    }

    public static synchronized String QCF_InquireGroupMembers(String token, String groupId) {
        Group group = ownGroup(token, groupId);
        if (group == null) {
            return fail(tokens.containsKey(token) ? NO_PERMISSION : TOKEN_REJECTED, "无权查询该组成员");
        }
        JsonArray list = new JsonArray();
        for (String member : group.members) {
            list.add(member(member));
        }
        return ok("groupMembers", list.toString());
    }

    public static synchronized String QCF_InquireApplyRecordsWithGroupID(String token, String groupId, int index) {
        Group group = ownGroup(token, groupId);
        if (group == null) {
            return fail(tokens.containsKey(token) ? NO_PERMISSION : TOKEN_REJECTED, "无权查询该组申请记录");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> record : group.records.entrySet()) {
            JsonObject item = member(record.getKey());
            item.addProperty("applyTime", record.getValue());
            list.add(item);
        }
        return ok("records", list.toString());
    }

    /** 口令派生密钥：PBKDF2（HMAC-SM3），16 字节 */
    public static String QCF_Password2Key(String pass, String salt, int rounds) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SM3Digest());
        generator.init(pass.getBytes(StandardCharsets.UTF_8), salt.getBytes(StandardCharsets.UTF_8), rounds);
        return ok("keyHandle", newHandle(((KeyParameter) generator.generateDerivedParameters(128)).getKey()));
    }

    public static byte[] QCF_EncryptUpdate(byte[] plainKey, String handle, int flag, byte[] param, byte[] data) {
        return sm4(true, plainKey, handle, data);
    }

    public static byte[] QCF_DecryptUpdate(byte[] plainKey, String handle, int flag, byte[] param, byte[] data) {
        return sm4(false, plainKey, handle, data);
    }

    public static byte[] QCF_GenRandom(int length, boolean hex) {
        byte[] bytes = randomBytes(length);
        return hex ? Hex.encode(bytes) : bytes;
    }

    /** 解绑邮箱：撤销其绑定与令牌 */
    public static synchronized int QCF_Unbind(String token, APP_INFO appInfo) {
        String mailbox = appInfo.getAppAccount();
        if (!mailbox.equals(tokens.get(token))) {
            return TOKEN_REJECTED;
        }
        bindings.remove(mailbox);
        tokens.values().removeIf(mailbox::equals);
        return 0;
    }

    /** 查询账号令牌充注的密钥库绑定的邮箱 */
    public static synchronized int QCF_UserInquireBindAccounts(CSPS_INFO server, String accountToken, APP_INFOS appInfos) {
        String id = fillers.get(accountToken);
        if (id == null) {
            return TOKEN_REJECTED;
        }
        List<APP_INFO> list = new ArrayList<>();
        for (Map.Entry<String, String> binding : bindings.entrySet()) {
            if (binding.getValue().equals(id)) {
                APP_INFO info = new APP_INFO();
                info.setAppType(33);
                info.setAppAccount(binding.getKey());
                list.add(info);
            }
        }
        try {
            Field field = APP_INFOS.class.getDeclaredField("appInfoList");
            field.setAccessible(true);
            field.set(appInfos, list.toArray(new APP_INFO[0]));
            return 0;
        } catch (ReflectiveOperationException e) {
            return -31;
        }
    }

    /*--------------------------------- helpers ---------------------------------*/

    /** 当前密钥库的配置；文件缺失或校验值不符时为 null */
    private static synchronized JsonObject store() {
        try {
            File[] configs = keyPath == null ? null : new File(keyPath, "Files").listFiles((d, n) -> n.endsWith("_config"));
            if (configs == null || configs.length == 0) {
                return null;
            }
            JsonObject store = read(configs[0]);
            String prefix = new File(keyPath, "Files/cipher_" + store.get("appName").getAsString()).getPath();
            byte[] keys = Files.readAllBytes(new File(prefix + "_fillkey.bin").toPath());
            byte[] check = Files.readAllBytes(new File(prefix + "_check.bin").toPath());
            return Arrays.equals(check, sm3(keys)) ? store : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static Group ownGroup(String token, String groupId) {
        Group group = groups.get(groupId);
        String who = tokens.get(token);
        return group != null && who != null && who.equals(group.owner) ? group : null;
    }

    private static void update(Group group, int op, String members) {
        for (String member : members.isEmpty() ? new String[0] : members.split(";")) {
            String mailbox = member.substring(member.indexOf(',') + 1);
            if (op == 0) {
                group.members.remove(mailbox);
            } else {
                group.members.add(mailbox);
            }
        }
    }

    private static JsonObject member(String mailbox) {
        JsonObject item = new JsonObject();
        item.addProperty("appType", "33");
        item.addProperty("appAccount", mailbox);
        return item;
    }

    private static byte[] sm4(boolean encrypt, byte[] plainKey, String handle, byte[] data) {
        byte[] key = plainKey != null ? plainKey : handle == null ? null : handles.get(handle);
        if (key == null) {
            return null;
        }
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), new byte[16]));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        try {
            int n = cipher.processBytes(data, 0, data.length, out, 0);
            n += cipher.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (InvalidCipherTextException e) {
            return null;
        }
    }

    private static String newHandle(byte[] key) {
        String handle = Hex.toHexString(randomBytes(8));
        handles.put(handle, key);
        return handle;
    }

    private static byte[] sm3(byte[] data) {
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** FillkeyItem 只有 setter：按字段读取 */
    private static Object field(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static String ok(String... keyValue) {
        JsonObject json = new JsonObject();
        json.addProperty("result", 0);
        json.addProperty("msg", "成功");
        for (int i = 0; i < keyValue.length; i += 2) {
            json.addProperty(keyValue[i], keyValue[i + 1]);
        }
        return json.toString();
    }

    private static String fail(int result, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        json.addProperty("msg", msg);
        return json.toString();
    }
}
