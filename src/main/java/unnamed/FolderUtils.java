/*
 * Maps an email account to the server-side names of its standard folders, and splits the account's
 * stored folder list into standard and custom ones. Each method picks a provider branch by testing
 * the account string with endsWith in a fixed order, so the first matching suffix wins and any
 * other account falls to a final set of Sent, Trash, Drafts and Junk. The no-argument methods read
 * the current account from EmailApplication's config, while the methods ending in Of take the
 * account as a parameter. Stored folders are LitePal LocalFolder rows keyed by account: saveFolder
 * and replaceFolders write them, and getSyncFolders, getSyncFoldersOf and hasFolder read them
 * back.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalFolder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 邮箱文件夹
 */
public class FolderUtils {

    /**
     * Returns the current account's stored folders minus that provider's standard ones, so a
     * folder list can show custom folders next to getDefaultFolders. Each kept folder becomes a
     * FolderItem whose two constructor arguments are both the stored server name, because a custom
     * folder has no localized label. If the account has no stored rows, the result is an empty
     * list.
     */
    public static List<FolderItem> getSyncFolders() {
        List<FolderItem> folderItems = new ArrayList<FolderItem>();
        // The account must be non-null, because every branch below calls endsWith on it. The
        // suffix tests have no leading dot or '@', so any address whose text ends with a listed
        // suffix selects that branch.
        String account = EmailApplication.getConfig().getAccount();
        // The query uses a bound parameter, so it returns only rows whose account column equals
        // this text exactly. The result keeps the order in which LitePal returns the rows.
        List<LocalFolder> remoteFolderNames = LitePal.where("account = ?", account)
                .find(LocalFolder.class);
        // Branches are tested from top to bottom and only the first match runs. The names each
        // branch excludes mirror the server names that getDefaultFolders adds for the same suffix,
        // so a standard folder is not listed twice.
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // INBOX is matched ignoring case and the other names exactly. For example, a
                // stored row 'inbox' is dropped, but 'drafts' in lower case stays as a custom
                // folder because 'Drafts' is compared with equals. The extra name in this branch
                // is excluded too, so it appears in neither this list nor the defaults.
                isDefaultFolder = "Sent Messages".equals(chName)
                        || "Deleted Messages".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName)
                        || "其他文件夹".equalsIgnoreCase(chName);
                // Only non-standard names reach the result. Each iteration creates a new
                // FolderItem, so duplicate stored rows produce duplicate items.
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("quantum-info.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent Items".equals(chName)
                        || "Trash".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk E-mail".equals(chName)
                        || "Virus Items".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("126.com") || account.endsWith("163.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // The Chinese names are compared with equals, and case folding has no effect on
                // them, so in this branch only INBOX gains from equalsIgnoreCase.
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("sina.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // This branch differs from the one before it only in its drafts name, which is the
                // name getDraftsFolderName returns for this suffix.
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿夹".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("139.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("outlook.com") || account.endsWith("hotmail.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // This provider's inbox is written 'Inbox' but compared ignoring case, so rows
                // stored as 'INBOX' are dropped as well.
                isDefaultFolder = "Sent".equals(chName)
                        || "Deleted".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk".equals(chName)
                        || "Inbox".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("aliyun.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除邮件".equals(chName)
                        || "草稿".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("sohu.com")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送邮件".equals(chName)
                        || "已删除邮件".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("189.cn")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // Besides the Chinese drafts name, 'Drafts' is dropped ignoring case, because
                // getDefaultFolders and getDraftsFolderName use that English name as this
                // provider's drafts folder.
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾箱".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName)
                        || "Drafts".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("hfnl.cn")) {
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent Items".equals(chName)
                        || "Trash".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk E-mail".equals(chName)
                        || "Virus Items".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        } else {
            // Fallback for every unmatched suffix; the names it excludes match the final else of
            // getDefaultFolders. For example, stored rows INBOX, Sent and Work give a list with
            // one item, Work.
            for (LocalFolder folderName : remoteFolderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // INBOX and Drafts ignore case here, while Sent, Trash and Junk must match
                // exactly.
                isDefaultFolder =
                        "INBOX".equalsIgnoreCase(chName)
                                || "Sent".equals(chName)
                                || "Trash".equals(chName)
                                || "Junk".equals(chName)
                                || "Drafts".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folderItems.add(new FolderItem(chName, chName));
                }
            }
        }
        // The list is built fresh on each call, so a caller can change it without touching the
        // stored rows.
        return folderItems;
    }

    /**
     * Applies the same suffix branches and exclusions as getSyncFolders, but to an explicit
     * account, which must be non-null. Most branches compare INBOX with equals, so a row stored as
     * 'inbox' is kept here as a custom folder. Only the three branches that use equalsIgnoreCase
     * drop it.
     */
    public static List<FolderItem> getSyncFoldersOf(String account) {
        List<FolderItem> folders2 = new ArrayList<FolderItem>();
        // The query is the same as in getSyncFolders, with the parameter as the bound account
        // value.
        List<LocalFolder> folderNames = LitePal.where("account = ?", account)
                .find(LocalFolder.class);
        for(int i=0;i<folderNames.size();i++){
            String folderName = folderNames.get(i).getFolderName();
        }
        // hasFolder uses this method together with getDefaultFoldersOf to decide whether a name is
        // known for an account.
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent Messages".equals(chName)
                        || "Deleted Messages".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk".equals(chName)
                        || "INBOX".equals(chName)
                        || "其他文件夹".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("quantum-info.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent Items".equals(chName)
                        || "Trash".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk E-mail".equals(chName)
                        || "Virus Items".equals(chName)
                        || "INBOX".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        }else if (account.endsWith("126.com") || account.endsWith("163.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("sina.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿夹".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("139.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("outlook.com") || account.endsWith("hotmail.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent".equals(chName)
                        || "Deleted".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk".equals(chName)
                        || "Inbox".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("aliyun.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除邮件".equals(chName)
                        || "草稿".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("sohu.com")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送邮件".equals(chName)
                        || "已删除邮件".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾邮件".equals(chName)
                        || "INBOX".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("189.cn")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "已发送".equals(chName)
                        || "已删除".equals(chName)
                        || "草稿箱".equals(chName)
                        || "垃圾箱".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else if (account.endsWith("hfnl.cn")) {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                isDefaultFolder = "Sent Items".equals(chName)
                        || "Trash".equals(chName)
                        || "Drafts".equals(chName)
                        || "Junk E-mail".equals(chName)
                        || "Virus Items".equals(chName)
                        || "INBOX".equalsIgnoreCase(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        } else {
            for (LocalFolder folderName : folderNames) {
                boolean isDefaultFolder;
                String chName = folderName.getFolderName();
                // Every name in this fallback is compared exactly, Drafts included.
                isDefaultFolder = "INBOX".equals(chName)
                        || "Sent".equals(chName)
                        || "Trash".equals(chName)
                        || "Junk".equals(chName)
                        || "Drafts".equals(chName);
                if (!isDefaultFolder) {
                    folders2.add(new FolderItem(chName, chName));
                }
            }
        }
        // Empty when the account has no stored rows or when every stored row is a standard name.
        return folders2;
    }

    /**
     * Builds the standard folder list for the current account. Each FolderItem pairs a localized
     * label from string resources with the server folder name. INBOX always comes first. The rest
     * follow the branch's own order, which is mostly sent, deleted, drafts and spam, though two
     * branches put drafts second. Labels are resolved through getResString on every call, so they
     * follow the app's current resources.
     */
    public static List<FolderItem> getDefaultFolders() {
        List<FolderItem> remoteFolderNames = new ArrayList<FolderItem>();
        String account = EmailApplication.getConfig().getAccount();
        // Inbox is added before any branching, so every account gets it under the same server
        // name, whatever its provider.
        remoteFolderNames.add(new FolderItem(getResString(R.string.email_inbox), "INBOX"));
        // Suffix order matters just as in getSyncFolders: the first endsWith match decides the
        // set.
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Messages"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted Messages"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("quantum-info.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk E-mail"));
        } else if (account.endsWith("126.com") || account.endsWith("163.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("sina.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿夹"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("outlook.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("139.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("sohu.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("hotmail.com") || account.endsWith("outlook.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("aliyun.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("189.cn")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            // For this provider the drafts folder has the English name while the other three names
            // are Chinese, which matches getDraftsFolderName.
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾箱"));
        } else if (account.endsWith("hfnl.cn")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            // This branch adds a fifth standard folder, and its label comes from
            // R.string.ai_reply_email_title.
            remoteFolderNames.add(new FolderItem(getResString(R.string.ai_reply_email_title), "Virus Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk E-mail"));
        } else {
            // Fallback set for unrecognized suffixes. The final branches of getDeletedFolderName,
            // getDraftsFolderName and getSentFolderName return these same server names.
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        }
        // A new list on every call. It has five entries in each branch, except six in the branch
        // that adds Virus Items.
        return remoteFolderNames;
    }

    /**
     * Builds the same sets, in the same order, as getDefaultFolders, but for an explicit account,
     * which must be non-null. Here the inbox label is literal text rather than a string resource,
     * so it does not change with the locale. getFolderIcon compares against that same literal to
     * pick the inbox icon.
     */
    public static List<FolderItem> getDefaultFoldersOf(String account) {
        List<FolderItem> remoteFolderNames = new ArrayList<FolderItem>();
        remoteFolderNames.add(new FolderItem("收件箱", "INBOX"));
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Messages"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted Messages"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("quantum-info.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk E-mail"));
        } else if (account.endsWith("126.com") || account.endsWith("163.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("sina.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿夹"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("outlook.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("139.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("sohu.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿箱"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("hotmail.com") || account.endsWith("outlook.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Deleted"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        } else if (account.endsWith("aliyun.com")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除邮件"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "草稿"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾邮件"));
        } else if (account.endsWith("189.cn")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "已发送"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "已删除"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "垃圾箱"));
        } else if (account.endsWith("hfnl.cn")) {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.ai_reply_email_title), "Virus Items"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk E-mail"));
        } else {
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_sent), "Sent"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_deleted), "Trash"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_drafts), "Drafts"));
            remoteFolderNames.add(new FolderItem(getResString(R.string.email_spam), "Junk"));
        }
        return remoteFolderNames;
    }

    /**
     * Returns the server name of the current account's deleted folder. For each suffix this is the
     * name getDefaultFolders lists under R.string.email_deleted, and an unmatched account gets
     * 'Trash'.
     */
    public static String getDeletedFolderName() {
        String account = EmailApplication.getConfig().getAccount();
        // These branches group suffixes by the folder name they share, so their order differs from
        // the list builders, but each suffix still maps to exactly one name.
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            return "Deleted Messages";
        } else if (account.endsWith("quantum-info.com") || account.endsWith("hfnl.cn")) {
            return "Trash";
        } else if (account.endsWith("126.com") || account.endsWith("163.com") || account.endsWith("189.cn")
                || account.endsWith("sina.com") || account.endsWith("139.com")) {
            return "已删除";
        } else if (account.endsWith("sohu.com") || account.endsWith("aliyun.com")) {
            return "已删除邮件";
        } else if (account.endsWith("outlook.com") || account.endsWith("hotmail.com")) {
            return "Deleted";
        }
        return "Trash";
    }

    /**
     * Returns the drafts folder name for the current account, and isDraftsFolder compares against
     * it. Each branch returns the name getDefaultFolders lists as drafts for that suffix. Three
     * branches return 'Drafts', the same as the fallback, so only the branches with Chinese names
     * change the result.
     */
    public static String getDraftsFolderName() {
        String account = EmailApplication.getConfig().getAccount();
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("189.cn") || account.endsWith("wecom.work")) {
            return "Drafts";
        } else if (account.endsWith("quantum-info.com") || account.endsWith("hfnl.cn")) {
            return "Drafts";
        } else if (account.endsWith("126.com") || account.endsWith("163.com") || account.endsWith("139.com")) {
            return "草稿箱";
        } else if (account.endsWith("outlook.com") || account.endsWith("hotmail.com")) {
            return "Drafts";
        } else if (account.endsWith("sina.com")) {
            return "草稿夹";
        } else if (account.endsWith("sohu.com")) {
            return "草稿箱";
        } else if (account.endsWith("aliyun.com")) {
            return "草稿";
        }
        return "Drafts";
    }


    /**
     * Picks a folder icon by comparing the display label, not the server name, with five fixed
     * texts. Anything else, null included, gets the generic icon because each equals call is made
     * on the literal. The inbox text is the literal label that getDefaultFoldersOf uses. The other
     * four icons are chosen only when the label passed in is exactly one of these texts, such as a
     * custom folder shown under its server name.
     */
    public static Drawable getFolderIcon(Context mContext, String folderName) {
        if ("收件箱".equals(folderName)) {
            return mContext.getDrawable(R.drawable.folder_icon_inbox);
        } else if ("已发送".equals(folderName)) {
            return mContext.getDrawable(R.drawable.folder_icon_sent);
        } else if ("已删除".equals(folderName)) {
            return mContext.getDrawable(R.drawable.folder_icon_deleted);
        } else if ("草稿箱".equals(folderName)) {
            return mContext.getDrawable(R.drawable.folder_icon_drafts);
        } else if ("垃圾邮件".equals(folderName)) {
            return mContext.getDrawable(R.drawable.folder_icon_junk);
        }
        return mContext.getDrawable(R.drawable.folder_icon_other);
    }

    /**
     * Returns the current account's sent folder name. For each suffix this is the server name
     * getDefaultFolders adds under R.string.email_sent.
     */
    public static String getSentFolderName() {
        String account = EmailApplication.getConfig().getAccount();
        if (account.endsWith("qq.com") || account.endsWith("foxmail.com") || account.endsWith("wecom.work")) {
            return "Sent Messages";
        } else if (account.endsWith("quantum-info.com") || account.endsWith("hfnl.cn")) {
            return "Sent Items";
        } else if (account.endsWith("126.com") || account.endsWith("163.com") || account.endsWith("189.cn")
                || account.endsWith("sina.com") || account.endsWith("139.com") || account.endsWith("aliyun.com")) {
            return "已发送";
        } else if (account.endsWith("sohu.com")) {
            return "已发送邮件";
        } else if (account.endsWith("outlook.com") || account.endsWith("hotmail.com")) {
            return "Sent";
        } else {
            // The last two paths both return 'Sent', so recognized and unrecognized accounts get
            // the same name here.
            return "Sent";
        }
    }

    /**
     * Resolves a string resource id through the application-wide Context held by EmailApplication,
     * so callers don't need a Context of their own. An unknown id makes Resources.getString throw
     * Resources.NotFoundException.
     */
    public static String getResString(int name) {
        Context mContext = EmailApplication.getContext();
        return mContext.getResources().getString(name);
    }

    /**
     * 是否为草稿箱.
     */
    public final static boolean isDraftsFolder(String folderName) {
        // Compares without regard to case against getDraftsFolderName for the current account, so
        // the answer depends on which account is configured, not on any account tied to the
        // folder. For example, 'drafts' upper-cases to 'DRAFTS' and matches for accounts whose
        // drafts name is 'Drafts'. Upper-casing leaves Chinese names unchanged, so those must
        // match exactly. A null name returns false before it is dereferenced.
        if (null == folderName)
            return false;

        if (folderName.toUpperCase().equals(getDraftsFolderName().toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * 已发送、草稿箱不显示未读数
     */
    public static boolean hideUnreadCount(String folder) {
        // True for the literal name 'QuantumLocalSent', the current account's drafts folder, or
        // its sent folder compared ignoring case. The folder must be non-null, because the last
        // test calls equalsIgnoreCase on it.
        return "QuantumLocalSent".equals(folder) || isDraftsFolder(folder) || folder.equalsIgnoreCase(getSentFolderName());
    }

    /**
     * Reports whether a folder name is known for the given account, either as a standard folder
     * from getDefaultFoldersOf or as a stored custom folder from getSyncFoldersOf. Both lists are
     * rebuilt on every call, and that includes a LitePal query.
     */
    public static boolean hasFolder(String account, String folder) {
        List<FolderItem> fs = new ArrayList<FolderItem>();
        List<FolderItem> localFs = getDefaultFoldersOf(account);
        List<FolderItem> remoteFs = getSyncFoldersOf(account);
        // Defaults go first, so a standard name is found before the scan reaches the custom
        // folders.
        fs.addAll(localFs);
        fs.addAll(remoteFs);

        for (int i = 0; i < fs.size(); i++) {
            FolderItem fi = fs.get(i);
            // The name is compared with enName ignoring case and with chName exactly. For stored
            // folders both constructor arguments are the same stored name. For defaults the first
            // argument is the label and the second the server name. The folder must be non-null.
            if (folder.equalsIgnoreCase(fi.enName) || folder.equals(fi.chName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts one LocalFolder row for the account without checking for an existing row with the
     * same name. Repeated calls therefore store duplicates, and getSyncFoldersOf then returns them
     * as duplicate items.
     */
    public static int saveFolder(String account, String folderName) {
        LocalFolder localFolder = new LocalFolder();
        // Each setter returns the instance, so setAccount and LitePal's save() chain on the same
        // object that is being inserted.
        localFolder.setFolderName(folderName).setAccount(account).save();
        return 1;
    }

    /**
     * 替换账号的文件夹记录
     */
    public static int replaceFolders(String account, List<String> folders) {
        // Deletes every stored row for the account before inserting. Afterwards the account's
        // folders are exactly the non-null names given, saved in list order, and an empty list
        // leaves the account with no stored folders. Rows of other accounts are not touched.
        LitePal.deleteAll(LocalFolder.class, "account = ?", account);
        int i = 0;
        int count = 0;
        for (; i < folders.size(); i++) {
            // Duplicates in the input are not merged, so each occurrence becomes its own row.
            String folderName = folders.get(i);
            // 跳过null值文件夹
            if (folderName == null) {
                continue;
            }
            LocalFolder localFolder = new LocalFolder();
            localFolder.setFolderName(folderName).setAccount(account)
                    .save();
            // The count grows only for names that reach save, so skipped nulls are left out. For
            // example, ["Work", null, "Travel"] deletes the old rows, stores two new ones and
            // returns 2.
            count++;
        }
        return count; // 保存的文件夹个数
    }
}
