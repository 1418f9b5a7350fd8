package io.jalrivik.basic.error;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import io.jalrivik.basic.AppTest;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.data.BusinessDataRepository;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** How failures of backend calls become the ApiException a screen shows. */
public class ErrorMappingTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiException fetchError() {
        Throwable error = new BusinessDataRepository(context).fetchBusinessData().ignoreElement().blockingGet();
        return ApiException.from(error, context);
    }

    @Test
    public void anHttpErrorBodyGivesTheBackendsCodeAndMessage() {
        AppUtils.saveBusinessId(context, "no-such-business");
        ApiException error = fetchError();
        assertEquals("E2101", error.getCode());
        assertEquals("Business not found: no-such-business", error.getDisplayMessage());
    }

    @Test
    public void anUnreachableBackendGivesTheUnreachableMessage() {
        backend.stop();
        ApiException error = fetchError();
        assertEquals(ErrorMessages.UNREACHABLE, error.getCode());
        assertEquals(context.getString(R.string.error_unreachable), error.getDisplayMessage());
    }

    @Test
    public void aTimeoutGivesTheTimeoutMessageAndAnythingElseTheInternalError() {
        assertEquals(context.getString(R.string.error_timeout),
                ApiException.from(new SocketTimeoutException(), context).getDisplayMessage());
        ApiException other = ApiException.from(new IllegalStateException(), context);
        assertEquals(ApiException.UNKNOWN_ERROR, other.getCode());
        assertEquals(context.getString(R.string.internal_error), other.getDisplayMessage());
    }
}
