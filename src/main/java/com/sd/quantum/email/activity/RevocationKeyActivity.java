/*
 * Lets the user choose which recipients of a message go into a group-member update for one group
 * key, then submits their addresses through the SDK instance held in CipherCache. Three recipient
 * lists (to, cc, bc) arrive as parcelable intent extras, along with the group's current members
 * and the key id. onDeferredInit marks each recipient missing from the current group as both
 * selected and revoked, then binds each list to its adapter. Row taps, per-section header icons
 * and the global select and cancel buttons all change the isSelect flag on the list items.
 * Deselect paths keep revoked items selected, and row taps on revoked items are refused. The
 * confirm button turns the selected addresses into JSON and calls QCT_UpdateGroupMembers, and an
 * UpdateGroupMembersEvent later reports the outcome.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.SelectAddresseeAdapter;
import com.sd.quantum.email.adapter.SelectBCCAdapter;
import com.sd.quantum.email.adapter.SelectCCAdapter;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.event.UpdateGroupMembersEvent;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalTo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMapUtil;
import unnamed.ToastUtil3;

/**
 * Throughout the class, a focusType of 1, 2 or 3 picks the to, cc or bc section, and 4 in
 * setListSelectData means all three sections at once.
 */
public class RevocationKeyActivity extends BaseActivity {
    private TextView tv_select_all, tv_select_cancel, tv_revocation_cancel, tv_revocation_sure;
    private LinearLayout ll_csr, ll_msr;
    private ImageView iv_sjr_select, iv_sjr_arrow, iv_csr_select, iv_csr_arrow, iv_msr_select, iv_msr_arrow;
    private RecyclerView rv_sjr, rv_csr, rv_msr;
    /**
     * Expanded state of each section, all starting true; each arrow click flips one flag and
     * passes the new value to showUserList.
     */
    private boolean showAddressee = true, showCC = true, showBCC = true;
    /**
     * The isSelect and isRevocation flags on these items are the only selection state: the
     * adapters are notified after they change, and sureRevocationKey reads them.
     */
    private List<LocalTo> toList;
    private List<LocalCc> ccList;
    private List<LocalBc> bcList;
    private SelectAddresseeAdapter addresseeAdapter;
    private SelectCCAdapter ccAdapter;
    private SelectBCCAdapter bccAdapter;
    /**
     * Members the group has now, from the intent; when this list is present, verifyAddress
     * compares recipient addresses against their app accounts.
     */
    private ArrayList<UpdateGroupMembersBean> currentGroupMemberList;
    /**
     * Taken from the "id" extra; confirming is refused while it is empty, and the success handler
     * uses it again to query the members.
     */
    private String groupKeyId;


    /**
     * One listener serves every clickable view wired in initView and dispatches on the view id, so
     * a new button needs both a setOnClickListener call there and a case here.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_all:
                    selectAll();
                    break;
                case R.id.tv_select_cancel:
                    selectAllCancel();
                    break;
                case R.id.iv_sjr_select:
                    selectTitle(1);
                    break;
                case R.id.iv_sjr_arrow:
                    // The flag is flipped before the call, so showUserList receives the new state
                    // rather than the old one.
                    showAddressee = !showAddressee;
                    showUserList(1, showAddressee);
                    break;
                case R.id.iv_csr_select:
                    selectTitle(2);
                    break;
                case R.id.iv_csr_arrow:
                    showCC = !showCC;
                    showUserList(2, showCC);
                    break;
                case R.id.iv_msr_select:
                    selectTitle(3);
                    break;
                case R.id.iv_msr_arrow:
                    showBCC = !showBCC;
                    showUserList(3, showBCC);
                    break;
                case R.id.tv_revocation_cancel:
                    cancelRevocationKey();
                    break;
                case R.id.tv_revocation_sure:
                    sureRevocationKey();
                    break;
                default:
                    break;
            }
        }
    };

    private void cancelRevocationKey() {
        finish();
    }

    /**
     * Collects every selected entry across the three lists into one JSON array, each element
     * holding a fixed app_type of "33" and the entry's address as app_account. Entries that
     * verifyAddress marked revoked stay selected, so they are always sent along. The checks run in
     * a fixed order: an empty selection is reported first; after that, a missing SDK instance, a
     * missing token and an empty group key id each stop the call with their own message.
     */
    private void sureRevocationKey() {
        try {
            JSONArray jsonArray = new JSONArray();
            // toList is read without a null check, unlike cc and bc, so the "to" extra must be
            // present before this runs.
            for (int i = 0; i < toList.size(); i++) {
                LocalTo localTo = toList.get(i);
                if (localTo.isSelect()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_type", "33");
                    jsonObject.put("app_account", localTo.getAddress());
                    jsonArray.put(jsonObject);
                }
            }
            // cc and bc may be absent from the intent; a null or empty list adds nothing to the
            // array.
            if (ccList != null && ccList.size() > 0) {
                for (int i = 0; i < ccList.size(); i++) {
                    LocalCc localCc = ccList.get(i);
                    if (localCc.isSelect()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_type", "33");
                        jsonObject.put("app_account", localCc.getAddress());
                        jsonArray.put(jsonObject);
                    }
                }
            }
            if (bcList != null && bcList.size() > 0) {
                for (int i = 0; i < bcList.size(); i++) {
                    LocalBc localBc = bcList.get(i);
                    if (localBc.isSelect()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_type", "33");
                        jsonObject.put("app_account", localBc.getAddress());
                        jsonArray.put(jsonObject);
                    }
                }
            }
            String s = jsonArray.toString();
            // Example: two selected to entries and nothing selected in cc or bc give an array of
            // length 2, and the update goes ahead; with no selection at all, a prompt is shown and
            // the SDK is not called.
            if (jsonArray.length() < 1) {
                ToastUtil3.show(this, getResources().getString(R.string.select_one_revocation));
            } else {
                if (CipherCache.getIsdk() == null) {
                    ToastUtil3.show(this, getResources().getString(R.string.please_initialization_cyberx));
                    return;
                }
                if (CipherCache.getToken() == null) {
                    ToastUtil3.show(this, getResources().getString(R.string.please_login_first));
                    return;
                }
                if (TextUtils.isEmpty(groupKeyId)) {
                    ToastUtil3.show(this, getResources().getString(R.string.create_group_key_revoke_key));
                    return;
                }
                // The return value is ignored; this screen reacts to the outcome only when
                // onMessageEvent receives an UpdateGroupMembersEvent.
                CipherCache.getIsdk().QCT_UpdateGroupMembers(CipherCache.getToken(), groupKeyId, 0, jsonArray.toString());
            }
        } catch (JSONException e) {
            // A JSONException from put is only logged, so the screen stays open and shows no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Reads every extra, adjusts the selection flags, sets section visibility and only then builds
     * the adapters, so the adapters start from the adjusted flags. It uses views looked up in
     * initView, including the header icons that verifyAddress changes, so those fields must
     * already be assigned.
     */
    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        toList = getIntent().getParcelableArrayListExtra("to");
        ccList = getIntent().getParcelableArrayListExtra("cc");
        bcList = getIntent().getParcelableArrayListExtra("bc");
        currentGroupMemberList = getIntent().getParcelableArrayListExtra("currentGroupMemberList");
        groupKeyId = getIntent().getStringExtra("id");
        // Without a member list, no entry is marked revoked here, and every flag comes straight
        // from the intent.
        if (currentGroupMemberList != null) {
            verifyAddress();
        }
        //监测是否显示抄送人
        if (ccList == null || ccList.size() < 1) {
            // An absent extra and an empty list are treated alike: the whole cc section is removed
            // from the layout.
            ll_csr.setVisibility(View.GONE);
        } else {
            ll_csr.setVisibility(View.VISIBLE);
        }
        //监测是否显示暗送人
        if (bcList == null || bcList.size() < 1) {
            ll_msr.setVisibility(View.GONE);
        } else {
            ll_msr.setVisibility(View.VISIBLE);
        }
        // All three adapters are created, even for a hidden, null or empty section, because
        // setListSelectData with focusType 4 notifies all three without checking.
        setAddresseeAdapter();
        setBccAdapter();
        setCcAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Inflates the layout and caches every view the rest of the class uses; later code
        // dereferences these fields directly.
        setContentView(R.layout.activity_revocation_key);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_select_cancel = findViewById(R.id.tv_select_cancel);
        tv_revocation_cancel = findViewById(R.id.tv_revocation_cancel);
        tv_revocation_sure = findViewById(R.id.tv_revocation_sure);
        ll_csr = findViewById(R.id.ll_csr);
        ll_msr = findViewById(R.id.ll_msr);
        iv_sjr_select = findViewById(R.id.iv_sjr_select);
        iv_sjr_arrow = findViewById(R.id.iv_sjr_arrow);
        iv_csr_select = findViewById(R.id.iv_csr_select);
        iv_csr_arrow = findViewById(R.id.iv_csr_arrow);
        iv_msr_select = findViewById(R.id.iv_msr_select);
        iv_msr_arrow = findViewById(R.id.iv_msr_arrow);
        rv_sjr = findViewById(R.id.rv_sjr);
        rv_csr = findViewById(R.id.rv_csr);
        rv_msr = findViewById(R.id.rv_msr);

        // All ten clickable views share clickListener, which routes each click by view id.
        tv_select_all.setOnClickListener(clickListener);
        tv_select_cancel.setOnClickListener(clickListener);
        iv_sjr_select.setOnClickListener(clickListener);
        iv_sjr_arrow.setOnClickListener(clickListener);
        iv_csr_select.setOnClickListener(clickListener);
        iv_csr_arrow.setOnClickListener(clickListener);
        iv_msr_select.setOnClickListener(clickListener);
        iv_msr_arrow.setOnClickListener(clickListener);
        tv_revocation_cancel.setOnClickListener(clickListener);
        tv_revocation_sure.setOnClickListener(clickListener);
    }

    /**
     * Set addressee list adapter
     */
    private void setAddresseeAdapter() {
        // This layout manager turns off scrolling in both directions, so the to RecyclerView
        // itself never scrolls.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_sjr.setLayoutManager(layoutManager);
        addresseeAdapter = new SelectAddresseeAdapter(this, toList);
        rv_sjr.setAdapter(addresseeAdapter);
        // Each tap toggles one entry unless that entry is revoked. A revoked entry shows a
        // conflict message and returns before the header icon is recomputed.
        addresseeAdapter.setSelectUserCallback(new SelectAddresseeAdapter.OnAddresseeSelectListener() {
            @Override
            public void onSelect(LocalTo data, int position) {
                // The bounds check skips the toggle for an out-of-range position, but the header
                // icon below is still refreshed.
                if (position < toList.size()) {
                    if (toList.get(position).isRevocation()) {
                        ToastUtil3.show(RevocationKeyActivity.this, getResources().getString(R.string.conflict_information_revocation));
                        return;
                    }
                    toList.get(position).setSelect(!toList.get(position).isSelect());
                    addresseeAdapter.notifyItemChanged(position);
                }
                // The header icon follows the count: all selected shows ic_revocation_all, none
                // shows ic_revocation_cancel, and anything in between shows ic_revocation_part.
                // Example: 3 entries with 2 selected give part. An empty list takes the first
                // branch, because 0 equals its size.
                int selectCount = getSelectNum(1);
                if (selectCount == toList.size()) {
                    iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
                } else {
                    if (selectCount == 0) {
                        iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
                    } else {
                        iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
                    }
                }
            }
        });
    }

    /**
     * Set ccAdapter list adapter
     */
    private void setCcAdapter() {
        // Uses the same non-scrolling manager as the to list, here for the cc RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_csr.setLayoutManager(layoutManager);
        ccAdapter = new SelectCCAdapter(this, ccList);
        rv_csr.setAdapter(ccAdapter);
        // Same toggle rules as the to list: revoked cc entries are refused with a message and
        // leave the icon unchanged.
        ccAdapter.setSelectUserCallback(new SelectCCAdapter.OnCcSelectListener() {
            @Override
            public void onSelect(LocalCc data, int position) {
                if (position < ccList.size()) {
                    if (ccList.get(position).isRevocation()) {
                        ToastUtil3.show(RevocationKeyActivity.this, getResources().getString(R.string.conflict_information_revocation));
                        return;
                    }
                    ccList.get(position).setSelect(!ccList.get(position).isSelect());
                    ccAdapter.notifyItemChanged(position);
                }

                // Same all, part or none icon rule, counted over the cc list; this callback relies
                // on ccList being non-null.
                int selectCount = getSelectNum(2);
                if (selectCount == ccList.size()) {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
                } else {
                    if (selectCount == 0) {
                        iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
                    } else {
                        iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
                    }
                }
            }
        });
    }

    /**
     * Set bcc list adapter
     */
    private void setBccAdapter() {
        // Uses the same non-scrolling manager as the to list, here for the bc RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_msr.setLayoutManager(layoutManager);
        bccAdapter = new SelectBCCAdapter(this, bcList);
        rv_msr.setAdapter(bccAdapter);
        // Same toggle rules as the to list: revoked bc entries are refused with a message and
        // leave the icon unchanged.
        bccAdapter.setSelectUserCallback(new SelectBCCAdapter.OnBccSelectListener() {
            @Override
            public void onSelect(LocalBc data, int position) {
                if (position < bcList.size()) {
                    if (bcList.get(position).isRevocation()) {
                        ToastUtil3.show(RevocationKeyActivity.this, getResources().getString(R.string.conflict_information_revocation));
                        return;
                    }
                    bcList.get(position).setSelect(!bcList.get(position).isSelect());
                    bccAdapter.notifyItemChanged(position);
                }
                // Same all, part or none icon rule, counted over the bc list.
                int selectCount = getSelectNum(3);
                if (selectCount == bcList.size()) {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
                } else {
                    if (selectCount == 0) {
                        iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
                    } else {
                        iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
                    }
                }
            }
        });
    }

    /**
     * @param focusType Which focus
     * @param selected  Whether to show the list
     */
    private void showUserList(int focusType, boolean selected) {
        // A true value shows the section's list with an up triangle, and false removes it from the
        // layout (GONE) with a down triangle. Any focusType other than 1 to 3 does nothing.
        if (focusType == 1) {
            if (selected) {
                rv_sjr.setVisibility(View.VISIBLE);
                iv_sjr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_up));
            } else {
                rv_sjr.setVisibility(View.GONE);
                iv_sjr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_down));
            }
        } else if (focusType == 2) {
            if (selected) {
                rv_csr.setVisibility(View.VISIBLE);
                iv_csr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_up));
            } else {
                rv_csr.setVisibility(View.GONE);
                iv_csr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_down));
            }
        } else if (focusType == 3) {
            if (selected) {
                rv_msr.setVisibility(View.VISIBLE);
                iv_msr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_up));
            } else {
                rv_msr.setVisibility(View.GONE);
                iv_msr_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_triangle_down));
            }
        }
    }

    /**
     * A selectType of 1 selects every entry in the chosen section or sections. Any other value
     * deselects, but revoked entries stay selected. focusType 4 handles null cc and bc lists,
     * while 1 to 3 read their one list without a null check.
     */
    private void setListSelectData(int focusType, int selectType) {
        if (focusType == 1) {
            if (selectType == 1) {
                for (int i = 0; i < toList.size(); i++) {
                    toList.get(i).setSelect(true);
                }
            } else {
                // Single-section deselect: revoked entries are set to true and all others to
                // false, so a revoked entry that arrived unselected becomes selected here.
                for (int i = 0; i < toList.size(); i++) {
                    if (toList.get(i).isRevocation()) {
                        toList.get(i).setSelect(true);
                    } else {
                        toList.get(i).setSelect(false);
                    }
                }
            }
            addresseeAdapter.notifyDataSetChanged();
        } else if (focusType == 2) {
            if (selectType == 1) {
                for (int i = 0; i < ccList.size(); i++) {
                    ccList.get(i).setSelect(true);
                }
            } else {
                for (int i = 0; i < ccList.size(); i++) {
                    if (ccList.get(i).isRevocation()) {
                        ccList.get(i).setSelect(true);
                    } else {
                        ccList.get(i).setSelect(false);
                    }
                }
            }
            ccAdapter.notifyDataSetChanged();
        } else if (focusType == 3) {
            if (selectType == 1) {
                for (int i = 0; i < bcList.size(); i++) {
                    bcList.get(i).setSelect(true);
                }
            } else {
                for (int i = 0; i < bcList.size(); i++) {
                    if (bcList.get(i).isRevocation()) {
                        bcList.get(i).setSelect(true);
                    } else {
                        bcList.get(i).setSelect(false);
                    }
                }
            }
            bccAdapter.notifyDataSetChanged();
        } else if (focusType == 4) {
            if (selectType == 1) {
                for (int i = 0; i < toList.size(); i++) {
                    toList.get(i).setSelect(true);
                }
                for (int i = 0; bcList != null && i < bcList.size(); i++) {
                    bcList.get(i).setSelect(true);
                }
                for (int i = 0; ccList != null && i < ccList.size(); i++) {
                    ccList.get(i).setSelect(true);
                }
            } else {
                // The all-sections deselect clears only non-revoked entries and leaves revoked
                // ones untouched, unlike the single-section branch, which forces them to selected.
                for (int i = 0; i < toList.size(); i++) {
                    if (!toList.get(i).isRevocation()) {
                        toList.get(i).setSelect(false);
                    }
                }
                for (int i = 0; bcList != null && i < bcList.size(); i++) {
                    if (!bcList.get(i).isRevocation()) {
                        bcList.get(i).setSelect(false);
                    }
                }
                for (int i = 0; ccList != null && i < ccList.size(); i++) {
                    if (!ccList.get(i).isRevocation()) {
                        ccList.get(i).setSelect(false);
                    }
                }
            }
            // Refreshes all three adapters, because any of the lists may have changed.
            addresseeAdapter.notifyDataSetChanged();
            ccAdapter.notifyDataSetChanged();
            bccAdapter.notifyDataSetChanged();
        }
    }

    private void selectAll() {
        // Sets every header icon to the all state without counting, then marks every entry in
        // every list as selected, revoked or not.
        iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        setListSelectData(4, 1);
    }

    private void selectAllCancel() {
        // After a global cancel, only revoked entries stay selected, so each header icon is picked
        // from the revoked count rather than the select count. Example: a to list of 4 with 1
        // revoked shows part, with 0 revoked shows cancel, and with all 4 revoked shows all.
        int toListRevocationNum = getRevocationNum(1);
        int ccRevocationNum = getRevocationNum(2);
        int bccRevocationNum = getRevocationNum(3);
        if (toListRevocationNum == 0) {
            iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
        } else if (toListRevocationNum > 0 && toListRevocationNum < toList.size()) {
            iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
        } else {
            iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        }

        // For a null cc list the count is 0, so the first branch is taken and ccList.size() is
        // never evaluated; the bc block below works the same way.
        if (ccRevocationNum == 0) {
            iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
        } else if (ccRevocationNum > 0 && ccRevocationNum < ccList.size()) {
            iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
        } else {
            iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        }

        if (bccRevocationNum == 0) {
            iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
        } else if (bccRevocationNum > 0 && bccRevocationNum < bcList.size()) {
            iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
        } else {
            iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
        }
        // The icons do not depend on the selection flags, so setting them before the flags are
        // cleared gives the same result as setting them after.
        setListSelectData(4, 2);
    }

    /**
     * Count the entries of the given list that are marked as revoked
     *
     * @param focusType Which focus
     */
    private int getRevocationNum(int focusType) {
        // Any focusType other than 1 or 2 counts the bc list. A null or empty cc or bc list gives
        // 0, while toList is read without a check.
        int revocationNum = 0;
        if (focusType == 1) {
            for (int i = 0; i < toList.size(); i++) {
                if (toList.get(i).isRevocation()) {
                    revocationNum++;
                }
            }
        } else if (focusType == 2) {
            if (ccList != null && ccList.size() > 0) {
                for (int i = 0; i < ccList.size(); i++) {
                    if (ccList.get(i).isRevocation()) {
                        revocationNum++;
                    }
                }
            }
        } else {
            if (bcList != null && bcList.size() > 0) {
                for (int i = 0; i < bcList.size(); i++) {
                    if (bcList.get(i).isRevocation()) {
                        revocationNum++;
                    }
                }
            }
        }
        return revocationNum;
    }

    /**
     * Count the selected entries of the given list
     *
     * @param focusType Which focus
     */
    private int getSelectNum(int focusType) {
        // Unlike getRevocationNum, this does not null-check cc or bc, so callers pass 2 or 3 only
        // when that list exists. As there, any value other than 1 or 2 counts bc.
        int selectNum = 0;
        if (focusType == 1) {
            for (int i = 0; i < toList.size(); i++) {
                if (toList.get(i).isSelect()) {
                    selectNum++;
                }
            }
        } else if (focusType == 2) {
            for (int i = 0; i < ccList.size(); i++) {
                if (ccList.get(i).isSelect()) {
                    selectNum++;
                }
            }
        } else {
            for (int i = 0; i < bcList.size(); i++) {
                if (bcList.get(i).isSelect()) {
                    selectNum++;
                }
            }
        }
        return selectNum;
    }

    /**
     * Select list header selection processing
     *
     * @param focusType Which focus
     */
    private void selectTitle(int focusType) {
        // A header tap works as a toggle. If every entry in the section is already selected, it
        // deselects the section but keeps revoked entries, and picks the icon from how many
        // revoked entries will stay selected. Otherwise it selects everything and shows the all
        // icon. Example: 5 entries, all selected, 2 revoked give the part icon and leave 2
        // selected; 3 of 5 selected means all 5 become selected.
        int selectNum = getSelectNum(focusType);
        if (focusType == 1) {
            if (selectNum == toList.size()) {
                int revocationNum = getRevocationNum(1);
                // A revoked count of 0 means nothing will stay selected, hence the cancel icon; if
                // every entry is revoked, all of them stay selected.
                if (revocationNum < 1) {
                    iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
                } else if (revocationNum == toList.size()) {
                    iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                } else {
                    iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
                }
                setListSelectData(1, 2);
            } else {
                iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                setListSelectData(1, 1);
            }
        } else if (focusType == 2) {
            // Same toggle for the cc section, which reads ccList.size() without a null check.
            if (selectNum == ccList.size()) {
                int revocationNum = getRevocationNum(2);
                if (revocationNum < 1) {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
                } else if (revocationNum == ccList.size()) {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                } else {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
                }
                setListSelectData(2, 2);
            } else {
                iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                setListSelectData(2, 1);
            }
        } else if (focusType == 3) {
            // Same toggle for the bc section, which reads bcList.size() without a null check.
            if (selectNum == bcList.size()) {
                int revocationNum = getRevocationNum(3);
                if (revocationNum < 1) {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel));
                } else if (revocationNum == bcList.size()) {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                } else {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part));
                }
                setListSelectData(3, 2);
            } else {
                iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all));
                setListSelectData(3, 1);
            }
        }
    }

    private void saveData() {
        if (toList != null && toList.size() > 0) {
            for (int i = 0; i < toList.size(); i++) {
                LocalTo localTo = toList.get(i);
                localTo.save();
            }
        }
        if (ccList != null && ccList.size() > 0) {
            for (int i = 0; i < ccList.size(); i++) {
                LocalCc localCc = ccList.get(i);
                localCc.save();
            }
        }
        if (bcList != null && bcList.size() > 0) {
            for (int i = 0; i < bcList.size(); i++) {
                LocalBc localBc = bcList.get(i);
                localBc.save();
            }
        }

    }

    private void verifyAddress() {//验证之前联系人是否在当前分组中
        // An empty member list means no recipient belongs to the group, so every entry in every
        // list is marked selected and revoked, and each section that has entries shows the all
        // icon.
        if (currentGroupMemberList.size() == 0) {
            for (int i = 0; i < toList.size(); i++) {
                toList.get(i).setSelect(true);
                toList.get(i).setRevocation(true);
            }
            iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
            if (ccList != null && ccList.size() > 0) {
                for (int i = 0; i < ccList.size(); i++) {
                    ccList.get(i).setSelect(true);
                    ccList.get(i).setRevocation(true);
                }
                iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
            }
            if (bcList != null && bcList.size() > 0) {
                for (int i = 0; i < bcList.size(); i++) {
                    bcList.get(i).setSelect(true);
                    bcList.get(i).setRevocation(true);
                }
                iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
            }
        } else {
            // Each recipient gets a linear search over the members and counts as a member only
            // when its address exactly equals some appAccount (case-sensitive). A non-member is
            // marked selected and revoked, while members keep whatever flags the intent carried.
            // Example: members [a] and recipients [a, b] make b selected and revoked.
            for (int i = 0; i < toList.size(); i++) {
                String s = toList.get(i).getAddress();
                boolean aBoolean = false;
                for (int i1 = 0; i1 < currentGroupMemberList.size(); i1++) {
                    String appAccount = currentGroupMemberList.get(i1).getAppAccount();
                    if (appAccount.equals(s)) {
                        aBoolean = true;
                        break;
                    }
                }
                if (!aBoolean) {
                    toList.get(i).setSelect(true);
                    toList.get(i).setRevocation(true);
                }
            }
            // The icon counts every selected entry, including ones already selected in the intent.
            // In the example above, with a arriving unselected, 1 of 2 gives the part icon.
            int selectNum = getSelectNum(1);
            if (selectNum == toList.size()) {
                iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
            } else if (selectNum == 0) {
                iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
            } else {
                iv_sjr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
            }

            // cc and bc go through the same matching only when present; otherwise their header
            // icons are left as they are.
            if (ccList != null && ccList.size() > 0) {
                for (int i = 0; i < ccList.size(); i++) {
                    String s = ccList.get(i).getAddress();
                    boolean aBoolean = false;
                    for (int i1 = 0; i1 < currentGroupMemberList.size(); i1++) {
                        String appAccount = currentGroupMemberList.get(i1).getAppAccount();
                        if (appAccount.equals(s)) {
                            aBoolean = true;
                            break;
                        }
                    }
                    if (!aBoolean) {
                        ccList.get(i).setSelect(true);
                        ccList.get(i).setRevocation(true);
                    }
                }
                int selectNum1 = getSelectNum(2);
                if (selectNum1 == ccList.size()) {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
                } else if (selectNum1 == 0) {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
                } else {
                    iv_csr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
                }
            }
            if (bcList != null && bcList.size() > 0) {
                for (int i = 0; i < bcList.size(); i++) {
                    String s = bcList.get(i).getAddress();
                    boolean aBoolean = false;
                    for (int i1 = 0; i1 < currentGroupMemberList.size(); i1++) {
                        String appAccount = currentGroupMemberList.get(i1).getAppAccount();
                        if (appAccount.equals(s)) {
                            aBoolean = true;
                            break;
                        }
                    }
                    if (!aBoolean) {
                        bcList.get(i).setSelect(true);
                        bcList.get(i).setRevocation(true);
                    }
                }
                int selectNum2 = getSelectNum(3);
                if (selectNum2 == bcList.size()) {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_all, null));
                } else if (selectNum2 == 0) {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_cancel, null));
                } else {
                    iv_msr_select.setImageDrawable(getResources().getDrawable(R.drawable.ic_revocation_part, null));
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread as ThreadMode.MAIN requests, so it can show toasts and call finish
     * directly. The event JSON is parsed into a map whose result value is cast to Double, and a
     * value of another type throws ClassCastException; 0 counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateGroupMembersEvent event) {
        Map map = JsonMapUtil.parseMap(event.json);
        double result = (double) map.get("result");
        if (result == 0) {
            ToastUtil3.show(this, getResources().getString(R.string.update_success));
            // On success, the members for the same key id are queried again before the screen
            // closes.
            CipherCache.getInquireGroupMembers(groupKeyId);
            finish();
        } else {
            // On failure, the map's msg is shown, or the generic update_fail text if msg is null
            // or empty, and the screen stays open so the user can try again.
            String msg = (String) map.get("msg");
            if (TextUtils.isEmpty(msg)) {
                msg = getResources().getString(R.string.update_fail);
            }
            ToastUtil3.show(this, msg);
        }
    }

}
