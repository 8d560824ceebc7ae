package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.MediaResources;
import lanbetra.brainwavetuner.lite.content.TunerItem;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.update.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogHelper {

    public static String[] appDescriptions;
    public static String[] appNames;
    public static String[] appUris;
    public static final int[] appIcons = new int[]{R.mipmap.soundsleepmt, R.mipmap.yogamoment, R.mipmap.subliminal};
    /**
     * Static, so the value is shared by every mode dialog; it is set from mode on each open.
     */
    static int selectedMode = 0;

    /**
     * start shows the picker with a Start button; otherwise the remaining time shows with a Stop
     * button. The stored default of 300000 ms is five minutes.
     */
    public static Dialog showTimerDialog(Context context, ResultCallback callback, boolean start) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.timewindows, null));
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setIs24HourView(true);
        Button button = (Button) dialog.findViewById(R.id.settimebuttun);
        LinearLayout timeLayout = (LinearLayout) dialog.findViewById(R.id.timeView);
        TextView timeText = (TextView) dialog.findViewById(R.id.timetext);
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
        button.setText((start ? R.string.start : R.string.stop));
        button.setBackgroundResource((start ? R.mipmap.time_button_false : R.mipmap.time_button_true));
        // Exactly one of the text and the picker shows.
        timeText.setVisibility((start ? View.INVISIBLE : View.VISIBLE));
        timeLayout.setVisibility((start ? View.VISIBLE : View.INVISIBLE));
        long timerMillis = PreferenceStore.getInstance().getLong("timerMillis", 300000);
        timeText.setText(TimeFormat.formatDuration(timerMillis));
        // The picker shows the stored hours as they are, so values of 24 hours or more exceed its
        // 24-hour range.
        picker.setCurrentHour((int) TimeFormat.getHoursPart(timerMillis));
        picker.setCurrentMinute((int) TimeFormat.getMinutesPart(timerMillis));
        dialog.findViewById(R.id.close).setOnClickListener(new DismissDialogClick(dialog));
        button.setOnClickListener(new TimePickerClick(start, picker, callback, dialog));
        // A view holds one click listener, so this one replaces the DismissDialogClick set above.
        dialog.findViewById(R.id.close).setOnClickListener(new CancelDialogOnClick(dialog));
        dialog.setOnCancelListener(new EmptyCancelListener());
        dialog.show();
        return dialog;
    }

    /**
     * Names, descriptions and URIs load once into static arrays. Each resource array needs at
     * least appIcons.length entries, in the same order as the icons.
     */
    public static void showAppListDialog(Context context) {
        ListView listview;
        Dialog dialog;
        if(DialogHelper.appNames == null) {
            Resources resources = context.getResources();
            DialogHelper.appNames = resources.getStringArray(R.array.apps_name);
            DialogHelper.appDescriptions = resources.getStringArray(R.array.apps_name_context);
            DialogHelper.appUris = resources.getStringArray(R.array.app_name_uri);
        }

        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.app_list, null));
        listview = (ListView) dialog.findViewById(R.id.mylistview);
        dialog.findViewById(R.id.close).setOnClickListener(new DismissListener(dialog));
        ArrayList list = new ArrayList();

        for(int i = 0; i < DialogHelper.appIcons.length; i++) {
            HashMap map = new HashMap();
            map.put("ItemImage", DialogHelper.appIcons[i]);
            map.put("ItemTitle", DialogHelper.appNames[i]);
            map.put("ItemText", DialogHelper.appDescriptions[i]);
            list.add(map);
        }

        listview.setAdapter(new SimpleAdapter(context, list, R.layout.listviewitem_2, new String[]{"ItemImage", "ItemTitle", "ItemText"}, new int[]{R.id.itemIcon, R.id.itemTile, R.id.itemtext}));
        listview.setFocusable(true);
        listview.setDividerHeight(0);
        listview.setOnItemClickListener(new ItemSelectListener(context));
        dialog.show();
    }

    /**
     * zh_CN locales launch or download the Chinese package through UpdateService. Other locales
     * launch com.lanbetra.tus, or open the item's app URL when it is not installed.
     */
    public static void openAppDownload(Context context, TunerItem item) {
        if (AppUtils.getLanguageCode().contains("zh_CN")) {
            if (AppUtils.isPackageInstalled(context, "lanbetra.brainwavestus")) {
                AppUtils.launchApp(context, "lanbetra.brainwavestus");
            } else {
                Toast.makeText(context, "后台正在为您下载神奇脑波App，请稍后!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("download_name", "神奇脑波");
                intent.putExtra("download_icon", R.drawable.icon_tus);
                intent.putExtra("download_url", item.getAppUrl());
                context.startService(intent);
            }
        } else if (AppUtils.isPackageInstalled(context, "com.lanbetra.tus")) {
            AppUtils.launchApp(context, "com.lanbetra.tus");
        } else {
            DeviceUtils.openUrl(context, item.getAppUrl());
        }
    }

    /**
     * mode indexes the five layouts and the modeIcons columns, so it must be 0 to 4.
     */
    public static void showModeDialog(Context context, ResultCallback callback, int mode) {
        Dialog dialog;
        LinearLayout[] layouts;
        ImageView[] icons;
        TextView[] labels;
        int i;
        DialogHelper.selectedMode = mode;
        dialog = new Dialog(context, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.modewindows, null));
        layouts = new LinearLayout[5];
        layouts[0] = (LinearLayout) dialog.findViewById(R.id.single);
        layouts[1] = (LinearLayout) dialog.findViewById(R.id.repeat_1);
        layouts[2] = (LinearLayout) dialog.findViewById(R.id.repeat_2);
        layouts[3] = (LinearLayout) dialog.findViewById(R.id.order);
        layouts[4] = (LinearLayout) dialog.findViewById(R.id.random);
        icons = new ImageView[5];
        icons[0] = (ImageView) dialog.findViewById(R.id.single_image);
        icons[1] = (ImageView) dialog.findViewById(R.id.repeat_1_i);
        icons[2] = (ImageView) dialog.findViewById(R.id.repeat_2_i);
        icons[3] = (ImageView) dialog.findViewById(R.id.order_i);
        icons[4] = (ImageView) dialog.findViewById(R.id.random_i);
        labels = new TextView[5];
        labels[0] = (TextView) dialog.findViewById(R.id.textsingle);
        labels[1] = (TextView) dialog.findViewById(R.id.textrepeat_1);
        labels[2] = (TextView) dialog.findViewById(R.id.textrepeat_2);
        labels[3] = (TextView) dialog.findViewById(R.id.textorder);
        labels[4] = (TextView) dialog.findViewById(R.id.textrandom);
        i = 0;
        while(i < layouts.length) {
            // Each listener gets its own index along with the shared icon and label arrays.
            layouts[i].setOnClickListener(new SelectionClickListener(callback, i, icons, labels));
            ++i;
        }

        // Only the current mode is drawn as selected here; the others keep their layout defaults.
        icons[mode].setImageResource(MediaResources.modeIcons[1][mode]);
        labels[mode].setSelected(true);
        dialog.findViewById(R.id.ok).setOnClickListener(new CancelDialogClick(dialog));
        dialog.show();
    }

    /**
     * Without a cached item for the language, the layout's own title and text remain, and the yes
     * button receives a null item.
     */
    public static void showUpdateDialog(Context context) {
        Dialog dialog;
        dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.updatedialog, null);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TunerItem item = TunerItemStore.getInstance().findItemByLang(AppUtils.getLanguageCode());
        if (item != null) {
            TextView update_title = (TextView) dialog.findViewById(R.id.update_title);
            TextView update_content = (TextView) dialog.findViewById(R.id.update_content);
            update_title.setText(item.getTitle());
            update_content.setText(item.getDescription());
        }
        dialog.findViewById(R.id.b_yes).setOnClickListener(new ApplyAndCancelClick(item, context, dialog));
        dialog.findViewById(R.id.b_no).setOnClickListener(new CancelListener(dialog));
        dialog.show();
    }

    /**
     * Without a cached item the link shows upgradeTitle, and clicking it does nothing because
     * DownloadClickListener skips a null item.
     */
    public static void showDownloadDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        TunerItem item = TunerItemStore.getInstance().findItemByLang(AppUtils.getLanguageCode());
        TextView textView = (TextView) dialogview.findViewById(R.id.download_tus);

        if (item != null) {
            String html = "<u>" + item.getTitle() + "</u>";
            textView.setText(Html.fromHtml(html));
        } else {
            String html = "<u>" + context.getResources().getString(R.string.upgradeTitle) + "</u>";
            textView.setText(Html.fromHtml(html));
        }
        textView.setOnClickListener(new DownloadClickListener(item, context));
        dialogview.findViewById(R.id.info_back).setOnClickListener(new CloseListener(dialog));
        dialogview.findViewById(R.id.email).setOnClickListener(new EmailClickListener(context));
        dialogview.findViewById(R.id.home).setOnClickListener(new HomepageClickListener(context));
        // Window features must be requested before setContentView.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogview);
        dialog.show();
        // Applied once the dialog is showing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showSignErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.sign_error_title).setMessage(R.string.sign_error_msg).setPositiveButton(R.string.contact_me, new RestartOnClick(context));
        builder.setNegativeButton(R.string.quit_button, new KillOnClick());
        builder.setOnCancelListener(new KillOnCancel()).show();
    }
}
