/*
 * Tests the page stack of the activity's PageHost using Probe pages, Part components and Note
 * dialogs, which all append "<name> <step>" strings to the log field. JUnit makes a new test
 * instance for each method, so each test starts with an empty log; assertions filter the log by
 * prefix, or slice it, before comparing it with the order the framework must keep. The host starts
 * with one page on the stack. Tests push Probes with pushPage or push and remove them with finish
 * or back presses, calling idle() before checking the stack, the screen or the log.
 */
package com.calranix.sports.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.framework.dialog.BaseDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The page framework in MainActivity's own host: stack, lifecycle, components, scopes, dialogs, title bar. */
public class FrameworkTest extends AppTest {

    private final List<String> log = new ArrayList<>();

    @Test
    public void pushPopBackAndStackSize() {
        PageHost host = activity.getPageHost();
        // The stack starts with one page before anything is pushed.
        assertEquals(1, host.getStackSize());
        Probe a = open("A");
        View aView = a.content;
        Probe b = new Probe("B", log);
        // A page can push another page through push() as well as through the host.
        a.push(b);
        idle();
        // Three pages: the starting page, A and B.
        assertEquals(3, host.getStackSize());
        assertTrue(showing("B页") && !showing("A页"));

        b.finish();
        idle();
        assertEquals(2, host.getStackSize());
        // After B finishes, A keeps the same content view and logged "A view" once, so returning
        // to A reuses its view instead of building it again.
        assertSame(aView, a.content);
        assertTrue(showing("A页"));
        assertEquals(1, log.stream().filter("A view"::equals).count());

        // Back pops A and leaves the starting page, and a back on that page finishes the activity.
        activity.onBackPressed();
        assertEquals(1, host.getStackSize());
        view("24体育");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleOrderAPageSees() {
        // A host-wide listener logs capitalised steps, and only for Probe pages (see note()).
        activity.getPageHost().addLifecycle(new NoOpPageLifecycle() {
            @Override
            public void onInitialize(PageContext p) { note(p, "Initialize"); }
            @Override
            public void onCreate(PageContext p) { note(p, "Create"); }
            @Override
            public void onResume(PageContext p) { note(p, "Resume"); }
            @Override
            public void onPause(PageContext p) { note(p, "Pause"); }
            @Override
            public void onDestroy(PageContext p) { note(p, "Destroy"); }
            @Override
            public void onFinalize(PageContext p) { note(p, "Finalize"); }
        });
        Probe a = open("A");
        Probe b = new Probe("B", log);
        a.push(b);
        idle();
        b.finish();
        idle();
        a.finish();
        idle();
        // Keeps only A's entries, from both the listener and the page itself.
        log.removeIf(s -> !s.startsWith("A "));
        // Create steps, then resume and enter; B covering A makes it leave and pause; B finishing
        // resumes and re-enters A; A finishing makes it leave, pause, Destroy and Finalize.
        assertEquals(Arrays.asList("A Initialize", "A start", "A view", "A Create", "A viewCreated", "A Resume", "A enter",
                "A leave", "A Pause", "A Resume", "A enter",
                "A leave", "A Pause", "A Destroy", "A Finalize"), log);
    }

    @Test
    public void componentsAddedLateCatchUp() {
        Probe a = open("A");
        // c1 is added while A is showing, so it is created and resumed at once.
        a.add(new Part("c1"));
        Probe b = new Probe("B", log);
        a.push(b);
        idle();
        // c2 is added while B covers A, and the log shows it created, resumed and paused to match
        // A's paused state.
        a.add(new Part("c2"));
        b.finish();
        idle();
        a.finish();
        idle();
        log.removeIf(s -> !s.startsWith("c"));
        // From then on, components are called in the order they were added: c1 before c2.
        assertEquals(Arrays.asList("c1 create", "c1 resume", "c1 pause", "c2 create", "c2 resume", "c2 pause",
                "c1 resume", "c2 resume", "c1 pause", "c2 pause", "c1 destroy", "c2 destroy"), log);
    }

    @Test
    public void handlesCancelledWhenScopeDestroyed() {
        Probe a = open("A");
        ScopeContext scope = a.getScopeContext();
        // The callback is the cancel action, run when the scope ends.
        scope.getRegistrar().register(() -> log.add("h1 cancelled"));
        a.push(new Probe("B", log));
        idle();
        // Being covered by B does not end A's scope.
        assertFalse(log.contains("h1 cancelled"));

        // Finishing A while B is on top removes A from beneath B; the stack drops to two and B
        // stays shown.
        a.finish();
        idle();
        assertTrue(log.contains("h1 cancelled"));
        assertEquals(2, activity.getPageHost().getStackSize());
        assertTrue(showing("B页"));
        // Registering into a scope that has already ended runs the cancel at once.
        scope.getRegistrar().register(() -> log.add("h2 cancelled"));
        assertTrue(log.contains("h2 cancelled"));
    }

    @Test
    public void shownDialogTakesBackFirst() {
        Probe a = open("A");
        a.showDialog(new Note("d1"), "d1");
        a.showDialog(new Note("d2"), "d2");
        assertTrue(showing("d1框") && showing("d2框"));
        // Back goes to the top dialog first and dismisses it; no page is popped.
        activity.onBackPressed();
        assertFalse(showing("d2框"));
        assertTrue(showing("d1框"));
        activity.onBackPressed();
        assertFalse(showing("d1框"));
        // Showing d2 hides d1, and dismissing d2 shows d1 again; the slice starts at d1's first
        // show.
        assertEquals(Arrays.asList("d1 show", "d1 hide", "d2 show", "d2 dismiss", "d1 show", "d1 dismiss"),
                log.subList(log.indexOf("d1 show"), log.size()));
        // Once both dialogs are gone, the next back pops A.
        assertEquals(2, activity.getPageHost().getStackSize());
        activity.onBackPressed();
        assertEquals(1, activity.getPageHost().getStackSize());
    }

    @Test
    public void pageTitleBarShownWhenItEnters() {
        View bar = activity.findViewById(R.id.framework_title_bar);
        open("A");
        // The bar shows A's title from getTitle() and a 返回 button that pops A.
        assertTrue(showing("A") && showing("返回"));
        tap("返回");
        assertEquals(1, activity.getPageHost().getStackSize());
        view("24体育");

        Probe hidden = new Probe("H", log);
        // A page that hides the bar sets it GONE while on top, and popping it makes the bar
        // VISIBLE again for the page below.
        hidden.setTitleBarVisible(false);
        activity.getPageHost().pushPage(hidden);
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());
        view("24体育");
    }

    private Probe open(String name) {
        Probe p = new Probe(name, log);
        activity.getPageHost().pushPage(p);
        idle();
        return p;
    }

    /**
     * Logs steps for Probe pages only, with the page's name in front.
     */
    private void note(PageContext page, String what) {
        if (page instanceof Probe) log.add(((Probe) page).name + " " + what);
    }

    /** A page showing "<name>页", titled with its name, noting its steps. */
    static class Probe extends BasePage {
        final String name;
        final List<String> log;
        /**
         * The last view built by createContentView, kept so tests can check whether A's view is
         * rebuilt.
         */
        View content;

        Probe(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        /**
         * Gives tests access to the protected addComponent.
         */
        void add(Component component) {
            addComponent(component);
        }

        @Override
        protected void onStartPage() {
            // super runs first, so each entry is logged after the base class has done its part of
            // the step.
            super.onStartPage();
            log.add(name + " start");
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            log.add(name + " view");
            TextView text = new TextView(container.getContext());
            text.setText(name + "页");
            return content = text;
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            log.add(name + " viewCreated");
        }

        @Override
        protected void onEnter() {
            super.onEnter();
            log.add(name + " enter");
        }

        @Override
        protected void onLeave() {
            super.onLeave();
            log.add(name + " leave");
        }

        @Override
        protected String getTitle() {
            return name;
        }
    }

    /**
     * An inner class, so its steps go to the enclosing test's log; it passes null to the Component
     * constructor.
     */
    class Part extends Component {
        final String name;

        Part(String name) {
            super(null);
            this.name = name;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            log.add(name + " create");
        }

        @Override
        protected void onResume() {
            super.onResume();
            log.add(name + " resume");
        }

        @Override
        protected void onPause() {
            super.onPause();
            log.add(name + " pause");
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            log.add(name + " destroy");
        }
    }

    /**
     * An inner dialog showing "<name>框" that logs show, hide and dismiss to the test's log.
     */
    class Note extends BaseDialog {
        final String name;

        Note(String name) {
            this.name = name;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup root) {
            TextView text = new TextView(root.getContext());
            text.setText(name + "框");
            return text;
        }

        @Override
        public void onShow() {
            log.add(name + " show");
        }

        @Override
        public void onHide() {
            log.add(name + " hide");
        }

        @Override
        public void onDismiss() {
            log.add(name + " dismiss");
        }
    }
}
