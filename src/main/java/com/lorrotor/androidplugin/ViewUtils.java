/*
 * Static helpers that format second counts and past times as text, and that resolve resources by
 * name through getIdentifier in the context's own package. Resolving by name lets the plugin use
 * layouts, ids and strings without compile-time R references. formatTimeAgo reads its wording from
 * UnityChatPlugin.getLanguage.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewUtils {

    /**
     * Takes seconds and prints days, hours, minutes and seconds, e.g. 90061 gives "1d 01:01:01"
     * and 125 gives "02:05". Hours are printed only when non-zero or when a day part exists.
     * Minutes are always printed for non-negative input.
     */
    public static String formatDuration(long duration) {
        long s = 0;

        StringBuilder bdr = new StringBuilder();

        if ((s = duration / (60 * 60 * 24)) > 0) {
            bdr.append(s).append("d ");
            duration = duration % (60 * 60 * 24);
        }

        if ((s = duration / (60 * 60)) > 0 || bdr.length() > 0) {
            bdr.append(String.format("%02d:", s));
            duration = duration % (60 * 60);
        }

        if ((s = duration / 60) >= 0 || bdr.length() > 0) {
            bdr.append(String.format("%02d:", s));
            duration = duration % 60;
        }

        bdr.append(String.format("%02d", duration));

        return bdr.toString();
    }


    /**
     * dt is epoch milliseconds. Each bucket divides by its own unit and truncates, e.g. 7200 s
     * gives "2 " plus n_hours. Months count as 30 days and years as 365. A time in the future
     * gives a negative diff and so falls into just_now.
     */
    public static String formatTimeAgo(long dt) {
        long diff = System.currentTimeMillis() - dt;
        // diff的单位是毫秒
        diff /= 1000;

        if (diff <= 10) {
            return UnityChatPlugin.getLanguage("just_now");
        } else if (diff < 60) {
            return diff + " " + UnityChatPlugin.getLanguage("n_secs");
        } else if (diff < 3600) {
            diff /= 60;
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_minute");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_minutes");
            }
        } else if (diff < 24 * 3600) {
            diff /= 3600;
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_hour");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_hours");
            }
        } else if (diff < 7 * 24 * 3600) {
            diff /= (24 * 3600);
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_day");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_days");
            }
        } else if (diff < 30 * 24 * 3600) {
            // Reached for 7 to 29 days, which gives 1 to 4 weeks.
            diff /= (7 * 24 * 3600);
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_week");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_weeks");
            }
        } else if (diff < 365 * 24 * 3600) {
            // Reached for 30 to 364 days, which gives 1 to 12 months.
            diff /= (30 * 24 * 3600);
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_month");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_months");
            }
        } else {
            diff /= (365 * 24 * 3600);
            if (diff == 1) {
                return UnityChatPlugin.getLanguage("1_year");
            } else {
                return diff + " " + UnityChatPlugin.getLanguage("n_years");
            }
        }
    }

    /**
     * Like the other lookups below, this returns 0 when no resource of that name and type exists.
     */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getIdRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getAnimRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String getFormattedString(Context context, String stringName, Object... args) {
        int id = getStringRes(context, stringName);
        // args fill the format placeholders of the string resource named stringName.
        return context.getResources().getString(id, args);
    }

    public static View inflateLayout(Context context, String layoutName) {
        // Inflated with no parent, so the layout params of the root in the XML are not applied
        // until a caller adds the view to a container.
        return LayoutInflater.from(context).inflate(getLayoutRes(context, layoutName), null);
    }


    public static View inflateLayoutInto(ViewGroup container, String layoutName, boolean isAttachToRoot) {
        Context context = container.getContext();
        // Passing the container gives the root its layout params; isAttachToRoot decides whether
        // it is also added to the container.
        return LayoutInflater.from(context).inflate(getLayoutRes(context, layoutName), container, isAttachToRoot);
    }

    public static View findViewByName(View parentView, String idName) {
        Context ctx = parentView.getContext();
        return parentView.findViewById(ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName()));
    }

    /**
     * Scales w and h by one factor so that the shorter side fits minSize and the longer fits
     * maxSize. The factor is never above 1, so sizes are never enlarged. E.g. 400x200 with 100 and
     * 300 gives scales 0.5 and 0.75, and the smaller one yields [200, 100].
     */
    public static int[] computeScaledSize(int w, int h, int minSize, int maxSize) {

        int minValue = Math.min(w, h);
        int maxValue = Math.max(w, h);

        float scale = 1f;
        if (minValue > minSize || maxValue > maxSize) {

            float minScale = minSize * 1f / minValue;
            float maxScale = maxSize * 1f / maxValue;

            scale = Math.min(maxScale, minScale);
        }

        // Rounding up means a side never ends one pixel short, e.g. 0.5 * 201 = 100.5 gives 101.
        return new int[]{
                (int) Math.ceil(scale * w),
                (int) Math.ceil(scale * h)};
    }
}
