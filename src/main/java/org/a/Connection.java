/*
 * Declares a chainable HTTP connection whose setters for timeout, URL, content-type checking and
 * user agent each return a Connection, with get() producing a parsed jsoup Document. The nested
 * Response and Request extend Base with their own type, so the setters Base declares return the
 * nested interface itself. Method lists the HTTP verbs, each with a flag saying whether it carries
 * a body.
 */
package org.a;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public interface Connection {
    /**
     * Each setter returns a Connection, which lets calls chain before the final get().
     */
    Connection timeout(int millis);

    Connection url(String url);

    Connection ignoreContentType(boolean ignoreContentType);

    Document get() throws IOException;

    Connection userAgent(String userAgent);

    /**
     * Binding Base's type parameter to Response makes Base's T-returning methods return Response
     * here.
     */
    interface Response extends Base<Response> {
        Document e() throws IOException;
    }

    /**
     * Binding Base's type parameter to Request makes Base's T-returning methods return Request
     * here.
     */
    interface Request extends Base<Request> {
        Request a(int p0);

        Request a(Parser p0);

        Request a(boolean p0);

        Request c(String p0);

        Proxy e();

        int f();

        int g();

        boolean h();

        boolean i();

        boolean j();

        boolean k();

        /**
         * The fully qualified name is needed because this interface is also named Connection,
         * which would hide the library's type.
         */
        Collection<org.jsoup.Connection.KeyVal> l();

        String m();

        Parser n();

        String o();
    }

    /**
     * The self-typed parameter lets methods declared here return the extending interface, Response or Request,
     * so calls can be chained.
     */
    interface Base<T extends Base> {
        URL a();

        T a(String p0, String p1);

        T a(URL p0);

        T a(Method p0);

        boolean a(String p0);

        T b(String p0);

        T b(String p0, String p1);

        Method b();

        Map<String, List<String>> c();

        Map<String, String> d();
    }

    /**
     * Each constant carries one flag, which hasBody() returns. It is true only for POST, PUT and PATCH.
     */
    enum Method {
        /**
         * values() returns the constants in this declaration order.
         */
        GET(false),
        POST(true),
        PUT(true),
        DELETE(false),
        PATCH(true),
        HEAD(false),
        OPTIONS(false),
        TRACE(false);

        private final boolean hasBody;

        Method(boolean hasBody) {
            this.hasBody = hasBody;
        }

        public final boolean hasBody() {
            return hasBody;
        }
    }
}
