/*
 * Checks the contracts the repositories rely on: ApiResultMapper turning responses into data or
 * RpcException, ErrorHandler publishing errors through ErrorRepo, RepoProvider keeping one
 * instance per class, and CategoryRepository's observable category. In two tests, subscriptions
 * are tied to a ScopeContextImpl, and calling its lifecycle's onDestroy ends the scope to show
 * that later events no longer reach the subscriber. response() builds responses whose message is
 * "msg" plus the status, so exception text can be checked against the code.
 */
package com.calranix.sports.repos;

import com.calranix.sports.api.ErrorHandler;
import com.calranix.sports.foundation.network.ApiResponse;
import com.calranix.sports.foundation.network.ApiResultMapper;
import com.calranix.sports.foundation.network.exceptions.RpcException;
import com.calranix.sports.framework.base.BasePresenter;
import com.calranix.sports.framework.internal.ScopeContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The rules the repositories rest on: result mapping, error publishing, one repo per class, the category stream. */
@RunWith(RobolectricTestRunner.class)
public class RepoRulesTest {

    @Test
    public void mapperFailsOnAnyStatusButOkAndNeverReturnsNull() throws Exception {
        ApiResultMapper<String> mapper = new ApiResultMapper<>();
        // On status 200 the mapper returns the response's data.
        assertEquals("x", mapper.apply(response(200, "x")));
        // Even with null data, status 200 yields a non-null result.
        assertNotNull(mapper.apply(response(200, null)));
        // Statuses 0, 401 and 500 all throw, each RpcException carrying the response's status as
        // its code and its message.
        for (int status : new int[]{0, 401, 500}) {
            try {
                mapper.apply(response(status, "ignored"));
                fail("status " + status);
            } catch (RpcException e) {
                assertEquals(status, e.getCode());
                assertEquals("msg" + status, e.getMessage());
            }
        }
    }

    @Test
    public void errorHandlerPublishesEveryErrorAsRpcExceptionToScopedSubscribers() {
        ScopeContextImpl scope = new ScopeContextImpl(null);
        List<RpcException> published = new ArrayList<>();
        // Subscribes through the ErrorRepo that RepoProvider hands out, bound to scope.
        RepoProvider.getRepo(ErrorRepo.class).subscribeErrors(scope, published::add);
        List<RpcException> handled = new ArrayList<>();
        ErrorHandler handler = new ErrorHandler() {
            @Override
            protected void onError(RpcException e) {
                handled.add(e);
            }
        };
        RpcException fromServer = new RpcException(response(401, null));
        handler.accept(fromServer);
        // An error that is not an RpcException is wrapped, with code -1 and the IOException as its
        // cause.
        handler.accept(new IOException("offline"));
        assertEquals(2, published.size());
        // The subclass's onError receives the same exceptions as the subscribers, in the same
        // order.
        assertEquals(published, handled);
        assertSame(fromServer, published.get(0));
        assertEquals(-1, published.get(1).getCode());
        assertEquals(IOException.class, published.get(1).getCause().getClass());

        // Ending the scope detaches the subscriber, so a later error from a new handler does not
        // reach this list.
        scope.getLifecycle().onDestroy(null);
        new ErrorHandler().accept(new IOException("after"));
        assertEquals(2, published.size());
    }

    @Test
    public void repoProviderGivesOneInitialisedInstancePerClass() {
        Counted first = RepoProvider.getRepo(Counted.class);
        assertSame(first, RepoProvider.getRepo(Counted.class));
        // Two lookups give one instance, and init ran once.
        assertEquals(1, first.inits);
        // Hidden has only a private constructor, and getRepo returns null for it on every call
        // instead of throwing.
        assertNull(RepoProvider.getRepo(Hidden.class));
        assertNull(RepoProvider.getRepo(Hidden.class));
    }

    @Test
    public void categoryStreamReplaysCurrentAndSkipsRepeats() {
        CategoryRepository repo = new CategoryRepository();
        // onInit must run first; the category then starts at 0.
        repo.onInit();
        assertEquals(0, repo.getCategory());
        ScopeContextImpl scope = new ScopeContextImpl(null);
        List<Integer> seen = new ArrayList<>();
        // Subscribing replays the current 0 at once; setting 1 twice delivers it once, then 2
        // follows.
        repo.observeCategory(scope, seen::add);
        repo.setCategory(1);
        repo.setCategory(1);
        repo.setCategory(2);
        assertEquals(2, repo.getCategory());
        assertEquals(Arrays.asList(0, 1, 2), seen);
        List<Integer> late = new ArrayList<>();
        // A null scope is accepted, and a late observer receives only the current value, 2.
        repo.observeCategory(null, late::add);
        assertEquals(Arrays.asList(2), late);

        scope.getLifecycle().onDestroy(null);
        repo.setCategory(0);
        // After the scope ends, setting 0 no longer reaches seen.
        assertEquals(Arrays.asList(0, 1, 2), seen);
    }

    private static <T> ApiResponse<T> response(int status, T data) {
        ApiResponse<T> r = new ApiResponse<>();
        r.status = status;
        // The message is tied to the status, e.g. 401 gives "msg401".
        r.message = "msg" + status;
        r.data = data;
        return r;
    }

    public static class Counted extends BasePresenter {
        int inits;

        @Override
        public void init() {
            // Counts init calls so the test can see that the provider called init only once.
            inits++;
        }
    }

    public static class Hidden extends BasePresenter {
        private Hidden() {
        }
    }
}
