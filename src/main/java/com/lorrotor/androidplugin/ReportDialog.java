/*
 * Shows a full-width dialog that lists nine report reasons for one message, with every label taken
 * from UnityChatPlugin.getLanguage. Views are found by resource name at runtime, so the layout
 * named report_dialog must contain the radio group, both buttons and all nine radio buttons. On
 * confirm, the checked button is mapped back to an index from 0 to 8 by resolving each button's id
 * by name in turn. The dialog then shows a toast, sends UnityChatPlugin.reportMessage with that
 * index plus one and dismisses. Cancel only dismisses.
 */
package com.lorrotor.androidplugin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class ReportDialog extends Dialog {
    /**
     * The message being reported, kept so the confirm handler can pass it to reportMessage.
     */
    private long messageId;

    public ReportDialog(Context context, long messageId) {
        super(context);
        this.messageId = messageId;
        Window dlgWindow = getWindow();
        dlgWindow.setGravity(Gravity.CENTER);
        // requestFeature has to come before setContentView further down, because Android rejects
        // window features once content has been added.
        dlgWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Dimming is turned on but dimAmount is set to 0, so the screen behind the dialog stays
        // undimmed.
        dlgWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0f;
        params.alpha = 1f;
        params.format = PixelFormat.RGBA_8888;
        dlgWindow.setAttributes(params);

        // Fills the screen width, while the height follows the inflated content.
        dlgWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = ViewUtils.inflateLayout(context, "report_dialog");
        setContentView(view);
        // Declared final because the confirm listener reads it when the button is clicked.
        final RadioGroup radioGroup = (RadioGroup) ViewUtils.findViewByName(view, "rg_report_type");
        Button btOk = (Button) ViewUtils.findViewByName(view, "bt_report_dialog_ok");
        Button btCancel = (Button) ViewUtils.findViewByName(view, "bt_report_dialog_cancel");
        RadioButton rbReportType0 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_0");
        RadioButton rbReportType1 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_1");
        RadioButton rbReportType2 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_2");
        RadioButton rbReportType3 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_3");
        RadioButton rbReportType4 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_4");
        RadioButton rbReportType5 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_5");
        RadioButton rbReportType6 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_6");
        RadioButton rbReportType7 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_7");
        RadioButton rbReportType8 = (RadioButton)ViewUtils.findViewByName(view,"rb_report_type_8");
        // The label keys run from 01 to 09 while the button names run from 0 to 8, so button n
        // gets key n+1.
        rbReportType0.setText(UnityChatPlugin.getLanguage("report_type_01"));
        rbReportType1.setText(UnityChatPlugin.getLanguage("report_type_02"));
        rbReportType2.setText(UnityChatPlugin.getLanguage("report_type_03"));
        rbReportType3.setText(UnityChatPlugin.getLanguage("report_type_04"));
        rbReportType4.setText(UnityChatPlugin.getLanguage("report_type_05"));
        rbReportType5.setText(UnityChatPlugin.getLanguage("report_type_06"));
        rbReportType6.setText(UnityChatPlugin.getLanguage("report_type_07"));
        rbReportType7.setText(UnityChatPlugin.getLanguage("report_type_08"));
        rbReportType8.setText(UnityChatPlugin.getLanguage("report_type_09"));
        btOk.setText(UnityChatPlugin.getLanguage("chat_report"));
        btCancel.setText(UnityChatPlugin.getLanguage("cancel"));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when no id matches, e.g. when nothing is checked and
                // getCheckedRadioButtonId returns -1, so that case is reported as reason 1.
                int type = 0;
                int id = radioGroup.getCheckedRadioButtonId();
                // Each id is resolved by name only when the earlier ones did not match, so the
                // chain stops at the first hit.
                int type0Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_0");
                if (id == type0Id) {
                    type = 0;
                } else {
                    int type1Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_1");
                    if (id == type1Id) {
                        type = 1;
                    } else {
                        int type2Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_2");
                        if (id == type2Id) {
                            type = 2;
                        } else {
                            int type3Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_3");
                            if (id == type3Id) {
                                type = 3;
                            } else {
                                int type4Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_4");
                                if (id == type4Id) {
                                    type = 4;
                                } else {
                                    int type5Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_5");
                                    if (id == type5Id) {
                                        type = 5;
                                    } else {
                                        int type6Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_6");
                                        if (id == type6Id) {
                                            type = 6;
                                        } else {
                                            int type7Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_7");
                                            if (id == type7Id) {
                                                type = 7;
                                            } else {
                                                int type8Id = ViewUtils.getIdRes(v.getContext(), "rb_report_type_8");
                                                if (id == type8Id) {
                                                    type = 8;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The success toast appears before the report call and does not depend on its
                // result.
                Toast.makeText(v.getContext(), UnityChatPlugin.getLanguage("report_success_tips"), Toast.LENGTH_LONG).show();
                // Reasons are sent one-based, e.g. rb_report_type_4 is sent as 5.
                UnityChatPlugin.reportMessage(messageId, type + 1);
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
