// Stand-in for the Repro SDK, which no registry serves: the app token given to Repro.setup and the
// address of HTML in-app messages. No message server is reached from here, so that address is
// the local host.
package io.repro.android;

public final class ReproConfig {
    public static final Urls urls = new Urls("http://localhost/");

    private static volatile String token = "";

    private ReproConfig() {
    }

    static void setToken(String token) {
        ReproConfig.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static final class Urls {
        private final String htmlUrl;

        Urls(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }
}
