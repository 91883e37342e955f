/*
 * Checks the ViewInject handling that BaseActivity and BaseFragment run. Annotated fields receive
 * the views with their ids, and named methods become click, long-click and item-long-click
 * handlers. A field whose type the view does not fit makes the activity's creation throw
 * InjectException. The test activities call setContentView after super.onCreate and still find
 * their fields filled, so injection sees views set after the base onCreate. A last test checks
 * that ActivityStack.finishAll finishes activities built on BaseActivity.
 */
package com.talrovik.fiveonenumber.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.view.inject.InjectException;
import com.talrovik.view.inject.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** View injection and handler binding as the screens get them from the base classes. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityInjectionTest {

    /**
     * Every field names a view of R.layout.dialog_confirm; first also names its click and
     * long-click handlers.
     */
    public static class InjectedActivity extends BaseActivity {
        @ViewInject(id = R.id.dialog_confirm_tv_title)
        TextView title;
        @ViewInject(id = R.id.dialog_confirm_btn_first, click = "onFirst", longClick = "onFirstLong")
        Button first;
        // a field of a superclass of the view's class
        @ViewInject(id = R.id.dialog_confirm_btn_second)
        TextView second;
        /**
         * Set by onFirst to the view it is called with.
         */
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_confirm);
        }

        void onFirst(View v) {
            clicked = v;
        }

        // Same name, other parameters: must not be the one bound (MainFramwork.deleteNumber).
        private void onFirst() {
            // Reached only if binding picked this no-argument overload; the click in the test
            // would then throw.
            throw new AssertionError();
        }

        /**
         * Returning true marks the long click as handled, and performLongClick reports that.
         */
        boolean onFirstLong(View v) {
            return true;
        }
    }

    /**
     * Its field is a Button, but the view at that id is not one, so creating the activity must
     * throw.
     */
    public static class WrongTypeActivity extends BaseActivity {
        @ViewInject(id = R.id.dialog_confirm_tv_title)
        Button title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_confirm);
        }
    }

    /**
     * The list is built in code with id 42, and injection finds it in the fragment's own view.
     */
    public static class ListFragment extends BaseFragment {
        @ViewInject(id = 42, itemLongClick = "onItemLong")
        ListView list;
        /**
         * Stays -1 until the long-click handler runs.
         */
        int longPosition = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(getActivity());
            ListView listView = new ListView(getActivity());
            listView.setId(42);
            root.addView(listView);
            return root;
        }

        /**
         * Takes the parameters of OnItemLongClickListener.onItemLongClick, the listener the
         * binding installs.
         */
        boolean onItemLong(AdapterView<?> parent, View view, int position, long id) {
            longPosition = position;
            return true;
        }
    }

    @Test
    public void fieldsAreInjectedAndHandlersBound() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();

        assertSame(activity.findViewById(R.id.dialog_confirm_tv_title), activity.title);
        assertSame(activity.findViewById(R.id.dialog_confirm_btn_second), activity.second);
        assertTrue(activity.first.performClick());
        assertSame(activity.first, activity.clicked);
        assertTrue(activity.first.performLongClick());
    }

    @Test
    public void fieldOfAnotherViewClassThrows() {
        assertThrows(InjectException.class,
                () -> Robolectric.buildActivity(WrongTypeActivity.class).setup());
    }

    @Test
    public void fragmentIsInjectedBeforeItsActivityCreatedBody() {
        // The host is a plain FragmentActivity, so only BaseFragment can have done the injection.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow runs the fragment's creation at once, so the field is set when the call
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        ListView first = fragment.list;

        // Calls the bound listener directly with position 3, which the handler stores.
        assertTrue(first.getOnItemLongClickListener().onItemLongClick(first, null, 3, 3L));
        assertEquals(3, fragment.longPosition);
    }

    @Test
    public void finishAllFinishesPushedActivities() {
        InjectedActivity one = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        InjectedActivity two = Robolectric.buildActivity(InjectedActivity.class).setup().get();

        // Both activities were pushed onto the stack when they were created; finishAll must finish
        // each of them.
        ActivityStack.getInstance().finishAll();

        assertTrue(one.isFinishing());
        assertTrue(two.isFinishing());
    }
}
