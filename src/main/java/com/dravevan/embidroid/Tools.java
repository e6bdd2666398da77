/*
 * Shares an exported tag string through an app chooser and converts between hex, binary and EPC
 * forms. sendMailIntentMethod first checks storage write permission; when it is missing, the
 * context and tag wait in static fields while permission is requested, and
 * onRequestPermissionsResult reads them back to retry. Once permitted, the tag is written to a
 * Downloads file named by getShareIntentSubject, and a chooser is built with entries tailored per
 * installed app. getEpcFromEan searches filter and partition values until an SGTIN-96 encoding
 * decodes back to the same EAN, and getProtocolControlForWrite maps an EPC length to a four-digit
 * hex word.
 */
package com.dravevan.embidroid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.dravevan.esr.utils.epc.EPCUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Tools  implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult; the two must match
     * for the retry to run.
     */
    protected static final int PermissionCode = 1;
    /**
     * Static, so a second share call before the permission answer overwrites the first call's
     * pending context and tag.
     */
    private static String tagStatic = null;
    private static Context contextStatic;
    /**
     * Filter codes 0 to 7, declared out of numeric order; getEpcFromEan maps each value n to
     * EPCUtils.EPC_FILTER_VALUE_n.
     */
    private static final int C_FILTER_ALL_OTHERS = 0;
    private static final int C_FILTER_POINT_OF_SALE_TRADE_ITEM = 1;
    private static final int C_FILTER_FULL_CASE_FOR_TRANSPORT = 2;
    private static final int C_FILTER_INNER_PACK_TRADE_ITEM_GROUPING_FOR_HANDLING = 4;
    private static final int C_FILTER_RESERVED1 = 3;
    private static final int C_FILTER_RESERVED2 = 5;
    private static final int C_FILTER_UNIT_INSIDE_ITEM = 7;
    private static final int C_FILTER_UNIT_LOAD = 6;

    /**
     * Partition codes 0 to 6; getEpcFromEan maps each value n to EPCUtils.EPC_PARTITION_VALUE_n
     * and moves to the next filter after 6.
     */
    private static final int C_TAG_PARTION_VALUE_0 = 0;
    private static final int C_TAG_PARTION_VALUE_1 = 1;
    private static final int C_TAG_PARTION_VALUE_2 = 2;
    private static final int C_TAG_PARTION_VALUE_3 = 3;
    private static final int C_TAG_PARTION_VALUE_4 = 4;
    private static final int C_TAG_PARTION_VALUE_5 = 5;
    private static final int C_TAG_PARTION_VALUE_6 = 6;

    public static void sendMailIntentMethod(Context context, String tag) {
        contextStatic = context;
        tagStatic = tag;

        List<String> permissionsToAsk = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissionsToAsk.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(!permissionsToAsk.isEmpty() ) {
            // The context is cast here, so it must be an Activity whenever permission is missing.
            // The answer goes to that Activity, so the retry runs only if it reaches
            // onRequestPermissionsResult on a Tools object; this call opens no chooser.
            ActivityCompat.requestPermissions((Activity) context,
                    permissionsToAsk.toArray(new String[0]),
                    PermissionCode);
        }
        else {
            // Cleared once permission is held, so a later callback cannot reuse it; tagStatic
            // keeps its value.
            contextStatic = null;
            Resources resources = context.getResources();

            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(resources.getString(R.string.about)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.about));
            emailIntent.setType(Constant.MSG_TYPE);

            PackageManager pm = context.getPackageManager();
            // Used only as a query template to list activities accepting plain-text sends; it is
            // never started.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType(Constant.TYPE_TXT_PLAIN);

            Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.shareTitle));

            String subject = getShareIntentSubject();
            String message = resources.getString(R.string.shareMessageForAttachment);
            // The subject is computed once and serves as both the file name stem and the shared
            // subject, so they match.
            File generatedFile = generateSgtinFileForSharing(subject, tag);
            // A write failure ends the method without opening any chooser or notifying the user.
            if (generatedFile == null) {
                return;
            }

            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Gmail reuses the email intent; other known apps get their own LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Intent shareIntent = new Intent();
                shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                shareIntent.setAction(Intent.ACTION_SEND);
                // The first matching substring wins; the Gmail package (name part "gm") only
                // narrows emailIntent and is not added to intentList, and if several match, the
                // last one sets the package.
                if (packageName.endsWith("." + Constant.GMAIL) || packageName.contains("." + Constant.GMAIL + ".")) {
                    emailIntent.setPackage(packageName);

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    emailIntent.setType(Constant.DRAVEVAN_READ_SHARE_TYPE);
                } else if (packageName.contains(Constant.YAHOO)) {
                    // Yahoo gets subject, message, file and a plain-text type; Evernote the same
                    // without a type; Dropbox only the file.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    shareIntent.setType(Constant.TYPE_TXT_PLAIN);
                    intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));
                } else if (packageName.contains(Constant.EVERNOTE)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));

                    intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));
                } else if (packageName.contains(Constant.DROPBOX)) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    intentList.add(new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }

            // These appear as extra chooser entries beside the apps resolved for emailIntent; with
            // no matches the array is empty.
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

            context.startActivity(openInChooser);
        }
    }

    /**
     * Writes tag to Downloads/<subject>_export.txt and replaces any file with that name; if
     * writing fails, the stack trace is printed and the result is null.
     */
    public static File generateSgtinFileForSharing(String subject, String tag) {
        String filename = subject + Constant.DRAVEVAN_EXPORT_FORMAT;
        String text = tag;
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, filename);

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII text
                // in the tag follows that encoding.
                outputStream.write(text.getBytes());
            } finally {
                // The stream is closed even when write throws; an exception from close is caught
                // below as well.
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes any partial file so a failed export leaves nothing under that name.
            file.delete();
            return null;
        }
        return file;
    }

    public static String getShareIntentSubject(){
        // The result has the form date_devicename; two exports in the same minute from the same
        // device get the same name, and the later one overwrites the file.
        StringBuilder builder = new StringBuilder();
        builder.append(getCurrentDateAsString());
        builder.append("_");
        builder.append( ConfigurationManager.getDeviceName().replace("/", "_") );
        return builder.toString();
    }

    public static String getCurrentDateAsString() {
        // The pattern stops at minutes; with only numeric fields, Locale.FRANCE changes no month
        // or day names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.FRANCE);
        return formatter.format(Calendar.getInstance().getTime());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Tools.PermissionCode) {
            // Read then cleared, so a repeated callback cannot resend with the same context; if it
            // was already cleared, null is passed on.
            Context context = contextStatic;
            contextStatic = null;
            boolean permissionsOk = true;
            // Any denied entry cancels the retry. An empty grantResults, as for a cancelled
            // request, leaves permissionsOk true, so sendMailIntentMethod runs again, rechecks and
            // asks once more.
            for (int i=0; i<grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsOk = false;
                }
            }

            if (permissionsOk) {
                sendMailIntentMethod(context, tagStatic);
            }
        }
    }


    /**
     * Each hex digit becomes four zero-padded bits: "0x1F" trims to "1F" and gives "0001" plus
     * "1111", "00011111". Only the first lowercase "0x" is removed; "0X" or any non-hex character
     * makes parseInt throw NumberFormatException, and an empty string gives "".
     */
    public static String convertHexaToBinary(String tagRead){
        tagRead = tagRead.trim().replaceFirst("0x", "");
        String binaryString = "";
        for(int i=0; i<tagRead.length(); i++){
            int j = Integer.parseInt(tagRead.charAt(i)+"", 16);
            String sj = Integer.toBinaryString(j);
            while(sj.length() < 4) {
                sj = "0" + sj;
            }
            binaryString += sj;
        }
        return binaryString;
    }

    /**
     * No leading zeros, and negatives keep a minus sign: 5 gives "101", -5 gives "-101"; a null
     * argument throws on unboxing.
     */
    public static String convertDecimalToBinary(Long decimalValue){
        String binaryValue = Long.toString(decimalValue, 2);
        return binaryValue;
    }

    /**
     * The output is lowercase without leading zeros, so a round trip through convertHexaToBinary
     * does not restore the input: "0x0A" becomes "00001010", then "a". Empty or non-binary text
     * throws NumberFormatException.
     */
    public static String convertBinaryToHex(String binaryValue){
        BigInteger integerValue = new BigInteger(binaryValue,2);
        String hexaValue = integerValue.toString(16);
        return hexaValue;
    }

    /**
     * Tries filters 0 to 7 in the outer order and partitions 0 to 6 within each, encoding the EAN
     * as SGTIN-96 with serial 0 and keeping the first EPC whose decoded GTIN-13 equals the input.
     * The result thus uses the lowest working filter, then the lowest partition; an EAN no pair
     * reproduces costs 8 x 7 = 56 encodings and gives null.
     */
    public static String getEpcFromEan(String ean) {
        int filterValueTemp = 0;
        int partitionValueTemp = 0;
        String epc = null;

        boolean found = false;
        while ((filterValueTemp < 8) && !found) {
            String filterTemp = "";
            switch (filterValueTemp) {
                case C_FILTER_ALL_OTHERS:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_0;
                    break;
                case C_FILTER_POINT_OF_SALE_TRADE_ITEM:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_1;
                    break;
                case C_FILTER_FULL_CASE_FOR_TRANSPORT:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_2;
                    break;
                case C_FILTER_RESERVED1:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_3;
                    break;
                case C_FILTER_INNER_PACK_TRADE_ITEM_GROUPING_FOR_HANDLING:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_4;
                    break;
                case C_FILTER_RESERVED2:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_5;
                    break;
                case C_FILTER_UNIT_LOAD:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_6;
                    break;
                case C_FILTER_UNIT_INSIDE_ITEM:
                    filterTemp = EPCUtils.EPC_FILTER_VALUE_7;
                    break;
            }

            String partitionTemp = "";
            switch (partitionValueTemp) {
                case C_TAG_PARTION_VALUE_0:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_0;
                    break;
                case C_TAG_PARTION_VALUE_1:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_1;
                    break;
                case C_TAG_PARTION_VALUE_2:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_2;
                    break;
                case C_TAG_PARTION_VALUE_3:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_3;
                    break;
                case C_TAG_PARTION_VALUE_4:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_4;
                    break;
                case C_TAG_PARTION_VALUE_5:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_5;
                    break;
                case C_TAG_PARTION_VALUE_6:
                    partitionTemp = EPCUtils.EPC_PARTITION_VALUE_6;
                    break;
            }

            epc = EPCUtils.getHexaEPCForEAN13(EPCUtils.EPC_HEADER_VALUE_SGTIN_96,
                                                          filterTemp, partitionTemp,
                                                          ean, 0L);
            String recalcuatedEan = EPCUtils.getGTIN13(epc);
            // Logs every attempt at verbose level, up to 56 lines per call.
            Log.v("EAN comparaison", ean + " " + recalcuatedEan + " : " + ean.equals(recalcuatedEan));
            if (ean.equals(recalcuatedEan)) {
                found = true;
            }
            else {
                // After partition 6 fails, the partition wraps to 0 and the filter advances:
                // filter 0 partition 6 is followed by filter 1 partition 0.
                partitionValueTemp++;
                if (partitionValueTemp == C_TAG_PARTION_VALUE_6 + 1) {
                    filterValueTemp++;
                    partitionValueTemp = 0;
                }
            }
        }

        // if epc not found
        if (!found) {
            // Without this reset, the last failed attempt's EPC, from filter 7 and partition 6,
            // would be returned.
            epc = null;
        }

        return epc;
    }

    /**
     * epcLength counts hex digits, so times four gives bits. Each listed bit count b maps to (b /
     * 16) << 11 as four uppercase hex digits, placing the 16-bit word count in the top five bits:
     * 32 bits is 2 words, 2 << 11 = 0x1000, "1000"; 496 bits is 31 words, "F800".
     */
    public static String getProtocolControlForWrite(int epcLength){
        String dataLength;
        switch(epcLength*4){
            case 16:
                dataLength = "0800";
                break;
            case 32:
                dataLength = "1000";
                break;
            case 48:
                dataLength = "1800";
                break;
            case 64:
                dataLength = "2000";
                break;
            case 80:
                dataLength = "2800";
                break;
            case 86:
                dataLength = "3000";
                break;
            case 112:
                dataLength = "3800";
                break;
            case 128:
                dataLength = "4000";
                break;
            case 144:
                dataLength = "4800";
                break;
            case 160:
                dataLength = "5000";
                break;
            case 176:
                dataLength = "5800";
                break;
            case 192:
                dataLength = "6000";
                break;
            case 208:
                dataLength = "6800";
                break;
            case 224:
                dataLength = "7000";
                break;
            case 240:
                dataLength = "7800";
                break;
            case 256:
                dataLength = "8000";
                break;
            case 272:
                dataLength = "8800";
                break;
            case 288:
                dataLength = "9000";
                break;
            case 304:
                dataLength = "9800";
                break;
            case 320:
                dataLength = "A000";
                break;
            case 336:
                dataLength = "A800";
                break;
            case 352:
                dataLength = "B000";
                break;
            case 368:
                dataLength = "B800";
                break;
            case 384:
                dataLength = "C000";
                break;
            case 400:
                dataLength = "C800";
                break;
            case 416:
                dataLength = "D000";
                break;
            case 432:
                dataLength = "D800";
                break;
            case 448:
                dataLength = "E000";
                break;
            case 464:
                dataLength = "E800";
                break;
            case 480:
                dataLength = "F000";
                break;
            case 496:
                dataLength = "F800";
                break;
            default:
                // Every unlisted bit count lands here, including 96 bits from a 24-digit EPC,
                // zero, negatives and lengths not a multiple of four digits; "3000" is 6 words
                // shifted left by 11.
                dataLength = "3000";
                break;
        }

        return dataLength;
    }

}
