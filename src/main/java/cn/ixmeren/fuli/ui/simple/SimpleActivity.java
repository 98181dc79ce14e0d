/*
 * Hosts one Fragment chosen at runtime inside the toolbar screen of ToolbarActivity. The nested
 * Launcher packs a title, a Fragment class name and an argument Bundle into Intent extras. On
 * start, the parent's onCreate calls onCreateFragment, which reads them back and instantiates the
 * class by name, and a null result makes the parent finish. onCreate then hides the app bar when
 * no title was sent, or shows the sent one.
 */
package cn.ixmeren.fuli.ui.simple;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.annotation.AnalysisIncludeFragment;

import java.io.Serializable;

/**
 * 显示一个单独界面的Activity
 */
@AnalysisIncludeFragment
public class SimpleActivity extends ToolbarActivity {

    /**
     * Extra keys written by Launcher.start and read by onCreate and onCreateFragment.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CLASS_NAME = "classname";
    public static final String EXTRA_ARGS = "args";
    /**
     * 启动一个SimpleActivity的启动器
     */
    public static final class Launcher {
        /**
         * Starts the Intent; options apply only when it is an Activity.
         */
        private final Context context;
        private String title;
        private String className;
        private Bundle args;

        public Launcher(Context context) {
            this.context = context;
        }

        public static Launcher newInstance(Context context) {
            return new Launcher(context);
        }

        public Launcher title(String title) {
            this.title = title;
            return this;
        }

        public Launcher fragmentClass(Class<? extends Fragment> clazz) {
            return fragmentName(clazz.getName());
        }

        public Launcher fragmentName(String name) {
            this.className = name;
            return this;
        }

        /**
         * Replaces all arguments added so far; null sends no args, unless a later addArgs makes a
         * fresh Bundle.
         */
        public Launcher setArgs(@Nullable Bundle bundle) {
            checkArgs();
            this.args = bundle;
            return this;
        }

        public Launcher addArgs(String name, String value) {
            checkArgs();
            args.putString(name, value);
            return this;
        }

        public Launcher addArgs(String name, String[] value) {
            checkArgs();
            args.putStringArray(name, value);
            return this;
        }

        public Launcher addArgs(String name, boolean value) {
            checkArgs();
            args.putBoolean(name, value);
            return this;
        }

        public Launcher addArgs(String name, int value) {
            checkArgs();
            args.putInt(name, value);
            return this;
        }

        public Launcher addArgs(String name, long value) {
            checkArgs();
            args.putLong(name, value);
            return this;
        }

        public Launcher addArgs(String name, float value) {
            checkArgs();
            args.putFloat(name, value);
            return this;
        }

        public Launcher addArgs(String name, double value) {
            checkArgs();
            args.putDouble(name, value);
            return this;
        }

        public Launcher addArgs(String name, Parcelable value) {
            checkArgs();
            args.putParcelable(name, value);
            return this;
        }

        public Launcher addArgs(String name, Serializable value) {
            checkArgs();
            args.putSerializable(name, value);
            return this;
        }

        /**
         * Lazily creates the Bundle so each addArgs call can write into it, keeping any existing
         * one.
         */
        private void checkArgs() {
            if (args == null) {
                args = new Bundle();
            }
        }

        public void start() {
            start(null);
        }

        public void start(@Nullable Bundle options) {
            // Without a class name nothing is started and no error is raised.
            if (!TextUtils.isEmpty(className)) {
                Intent intent = new Intent(context, SimpleActivity.class)
                        .putExtra(EXTRA_TITLE, title)
                        .putExtra(EXTRA_CLASS_NAME, className)
                        .putExtra(EXTRA_ARGS, args);
                // With a non-Activity Context or null options, a plain startActivity runs and any
                // options are dropped.
                if (options != null && context instanceof Activity) {
                    ActivityCompat.startActivity((Activity) context, intent, options);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Runs after the parent set the activity title; a missing title hides the whole app bar.
        if (title == null) {
            getAppBarLayout().setVisibility(View.GONE);
        } else {
            getToolbar().setTitle(title);
        }
    }

    @Override
    @Nullable
    protected Fragment onCreateFragment() {

        Fragment fragment = null;
        // Failures in this block, such as an unknown or non-Fragment class, are caught and leave
        // fragment null.
        try {
            String className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            Class<?> clazz = getClassLoader().loadClass(className);
            if (!Fragment.class.isAssignableFrom(clazz)) {
                throw new InstantiationException("Trying to instantiate a class " + className
                        + " that is not a Fragment");
            }
            // newInstance needs a public no-argument constructor, so arguments travel only through
            // setArguments.
            fragment = (Fragment) clazz.newInstance();
            if (args != null) {
                // Lets the Bundle unmarshal Parcelable or Serializable values with the fragment's
                // own class loader.
                args.setClassLoader(fragment.getClass().getClassLoader());
                fragment.setArguments(args);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the three cases above, other exceptions are also passed to
            // AppConfig.ThirdParty.markException.
            AppConfig.ThirdParty.markException(e);
        }
        return fragment;
    }
}
