package org.a;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public interface a_2 {
    a_2 a(int p0);

    a_2 a(String p0);

    a_2 a(boolean p0);

    Document a() throws IOException;

    a_2 b(String p0);

    interface d extends a<d> {
        Document e() throws IOException;
    }

    interface c extends a<c> {
        c a(int p0);

        c a(Parser p0);

        c a(boolean p0);

        c c(String p0);

        Proxy e();

        int f();

        int g();

        boolean h();

        boolean i();

        boolean j();

        boolean k();

        Collection<Connection.KeyVal> l();

        String m();

        Parser n();

        String o();
    }

    /**
     * The self-typed parameter lets methods declared here return the extending interface, d or c,
     * so calls can be chained.
     */
    interface a<T extends a> {
        URL a();

        T a(String p0, String p1);

        T a(URL p0);

        T a(b p0);

        boolean a(String p0);

        T b(String p0);

        T b(String p0, String p1);

        b b();

        Map<String, List<String>> c();

        Map<String, String> d();
    }

    /**
     * Each constant carries one flag, which a() returns. It is true only for POST, PUT and PATCH.
     */
    enum b {
        GET(false),
        POST(true),
        PUT(true),
        DELETE(false),
        PATCH(true),
        HEAD(false),
        OPTIONS(false),
        TRACE(false);

        private final boolean i;

        b(boolean i2) {
            i = i2;
        }

        public final boolean a() {
            return i;
        }
    }
}
