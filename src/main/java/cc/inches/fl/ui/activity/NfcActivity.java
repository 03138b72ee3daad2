/*
 * Reads the raw bytes of an NFC tag held to the phone while this screen is in front, and hands
 * them back to the calling activity as its result. onResume gets the default adapter, shows a hint
 * for missing, disabled or ready NFC, and turns on foreground dispatch so tag intents come back to
 * this same activity through onNewIntent. onPause turns that dispatch off again. readNfcTag picks
 * a reader from the intent action and the tag's technology list: NDEF record payloads, MIFARE
 * Ultralight pages or MIFARE Classic blocks. It then either shows a failure toast and stays open,
 * or finishes with the bytes under NFC_CONTENT.
 */
package cc.inches.fl.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.databinding.ActivityNfcBinding;
import cc.inches.fl.utils.ToastSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NfcActivity extends Base1Activity<ActivityNfcBinding> {
    /**
     * Extra key under which the read bytes go into the result intent.
     */
    public static final String NFC_CONTENT = "NfcContent";
    /**
     * Fetched again in every onResume and null on a device without NFC, so each use is guarded.
     */
    protected NfcAdapter mNfcAdapter;
    /**
     * Targets this activity's own class, so foreground dispatch delivers discovered tags back here
     * instead of to other apps.
     */
    private PendingIntent mPendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_nfc);
    }

    @Override
    public void onResume() {
        super.onResume();
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent intent = new Intent(this, getClass());
        mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        checkNfc(mNfcAdapter);
        if (mNfcAdapter != null) {
            // With null filters and tech lists, every discovered tag is dispatched to this
            // activity while it is resumed.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Must be undone before the activity leaves the foreground; pairs with the enable call
            // in onResume.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Sets the hint to red 18sp text when NFC is absent or turned off, or grey 15sp text when it
     * is ready, and returns true only in the ready case.
     */
    protected Boolean checkNfc(NfcAdapter nfcAdapter) {
        Boolean isNFC;
        if (mNfcAdapter == null) {
            getBinding().tvHint.setText("设备不支持NFC！");
            getBinding().tvHint.setTextSize(18);
            getBinding().tvHint.setTextColor(Color.parseColor("#FF0000"));
            isNFC = false;
        } else if (nfcAdapter.isEnabled()) {
            getBinding().tvHint.setText("请将NFC标签或者贴纸靠近手机背面");
            getBinding().tvHint.setTextSize(15);
            getBinding().tvHint.setTextColor(Color.parseColor("#999999"));
            isNFC = true;
        } else { // 若尚未启用NFC
            getBinding().tvHint.setText("请在系统设置中先启用NFC功能,\n再重新打开界面！");
            getBinding().tvHint.setTextSize(18);
            getBinding().tvHint.setTextColor(Color.parseColor("#FF0000"));
            isNFC = false;
        }
        return isNFC;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Foreground-dispatched tag intents arrive here because the pending intent points at this
        // activity.
        readNfcTag(intent);
    }

    private void readNfcTag(Intent intent) {
        byte[] nfcBytes = null;
        String action = intent.getAction();
        // For NDEF discoveries the system has already parsed the messages into the intent extras,
        // so no tag connection is needed.
        if (TextUtils.equals(NfcAdapter.ACTION_NDEF_DISCOVERED, action)) {
            nfcBytes = getNdefMessageBytes(intent);
        } else if (TextUtils.equals(NfcAdapter.ACTION_TECH_DISCOVERED, action) || TextUtils.equals(NfcAdapter.ACTION_TAG_DISCOVERED, action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                ArrayList<String> tagInfor = new ArrayList<String>();
                String[] techList = tag.getTechList();
                // Copied into a list so the checks below can use contains.
                for (String string : techList) {
                    tagInfor.add(string);
                }
                // The order of checks matters: a tag listing several technologies is read by the
                // first match, so an Ultralight tag that also lists Ndef is read as raw pages.
                if (tagInfor.contains(MifareUltralight.class.getName())) {
                    nfcBytes = readTagUltralight(tag);
                } else if (tagInfor.contains(MifareClassic.class.getName())) {
                    nfcBytes = readTagClassic(tag);
                } else if (tagInfor.contains(Ndef.class.getName())) {
                    nfcBytes = getNdefMessageBytes(intent);
                } else if (tagInfor.contains(NdefFormatable.class.getName())) {
                    nfcBytes = getNdefMessageBytes(intent);
                }
            }
        }
        // On failure the activity stays open so another tag can be tried; on success the bytes are
        // returned and the screen closes.
        if (nfcBytes == null || nfcBytes.length < 0) {
            ToastSet.showText(this, "读取失败！");
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra(NFC_CONTENT, nfcBytes);
            setResult(RESULT_OK, intent2);
            finish();
        }
    }

    /**
     * 获取 NDEF 消息裸数据
     *
     * @return 所有记录的 payload 拼接结果；无消息或读取失败时为 null
     */
    public byte[] getNdefMessageBytes(Intent intent) {
        // Joins the payload of every record in every message, with no separators and without
        // record headers. For example, payloads of 3 and 5 bytes give 8 bytes.
        byte[] nfcBytes = null;
        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // The extra is absent for tag intents that carry no parsed NDEF data; the method then
        // returns null.
        if (rawMessages == null || rawMessages.length <= 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < rawMessages.length; i++) {
                NdefMessage ndefMessage = (NdefMessage) rawMessages[i];
                NdefRecord[] records = ndefMessage.getRecords();
                for (int j = 0; j < records.length; j++) {
                    NdefRecord record = records[j];
                    byte[] payload = record.getPayload();
                    baos.write(payload, 0, payload.length);
                }
            }
            nfcBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (Exception ex) {
            }
        }
        return nfcBytes;
    }

    /**
     * Ultralight 格式读取方法
     */
    public byte[] readTagUltralight(Tag tag) {
        MifareUltralight ultralight = MifareUltralight.get(tag);
        byte[] nfcBytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The tag must be connected before reading; the finally block closes it whether or not
            // the reads succeed.
            ultralight.connect();
            // Each readPages call returns four 4-byte pages from the given offset. Offsets 0, 4, 8
            // and 12 therefore give 4 × 16 = 64 bytes, pages 0-15 each once.
            for (int k = 0; k < 4; k++) {
                byte[] pages = ultralight.readPages(k * 4);
                baos.write(pages, 0, pages.length);
            }
            // Reached only if all four reads succeed, so a failure partway returns null rather
            // than partial data.
            nfcBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ultralight != null) {
                    ultralight.close();
                }
            } catch (IOException ex) {
            }
            try {
                baos.close();
            } catch (Exception ex) {
            }
        }
        return nfcBytes;
    }

    /**
     * Classic 格式读取方法
     */
    public byte[] readTagClassic(Tag tag) {
        MifareClassic mfc = MifareClassic.get(tag);
        byte[] nfcBytes = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Connected before any sector is authenticated; closed again in the finally block.
            mfc.connect();
            int secCount = mfc.getSectorCount();
            for (int j = 0; j < secCount; j++) {
                // Only sectors that open with the default key A are read. Others are skipped
                // silently, so the result holds the readable sectors' blocks back to back in
                // sector order. A 1K card with all 16 sectors open gives 16 × 4 × 16 = 1024 bytes.
                boolean isOpen = mfc.authenticateSectorWithKeyA(j, MifareClassic.KEY_DEFAULT);
                if (isOpen) {
                    int blockCount = mfc.getBlockCountInSector(j);
                    // Index of the sector's first block, advanced once per block read.
                    int bIndex = mfc.sectorToBlock(j);
                    for (int i = 0; i < blockCount; i++) {
                        byte[] data = mfc.readBlock(bIndex);
                        baos.write(data, 0, data.length);
                        bIndex++;
                    }
                }
            }
            // If no sector authenticates, this is an empty array rather than null.
            nfcBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mfc != null) {
                    mfc.close();
                }
            } catch (IOException ex) {
            }
            try {
                baos.close();
            } catch (Exception ex) {
            }
        }
        return nfcBytes;
    }
}
