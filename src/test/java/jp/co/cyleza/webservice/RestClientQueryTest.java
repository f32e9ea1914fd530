/*
 * These tests check the GET query string that RestClient.formatParam builds. They split the query
 * on '&' and '=' and decode each pair, so a character left unencoded would cut or merge pairs. A
 * request with no parameters gives an empty string, and so does a POST.
 */
package jp.co.cyleza.webservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The query string that RestClient.formatParam builds for every GET call of the app: each pair
 * comes back whole after decoding, whatever characters a keyword holds.
 */
public class RestClientQueryTest {

    @Test
    public void everyPairSurvivesTheQueryStringInOrder() throws Exception {
        RestClientJson client = new RestClientJson("http://127.0.0.1/api/events/search");
        // The value holds '&', '=', '+', a space, '%' and non-ASCII characters, each of which must
        // be percent-encoded to come back whole.
        client.AddParam("keyword", "A&B=C+D 100% 東京");
        // A null value comes back as an empty one ("mode=").
        client.AddParam("mode", null);
        client.AddParam("from", "1");
        String query = client.formatParam(client.params, RestClient.RequestMethod.GET);

        assertEquals('?', query.charAt(0));
        List<String> pairs = new ArrayList<>();
        for (String pair : query.substring(1).split("&")) {
            // The limit -1 keeps a trailing empty value, so "mode=" still splits into two parts.
            String[] kv = pair.split("=", -1);
            assertEquals(pair, 2, kv.length);
            // URLDecoder reads '+' as a space, so the literal '+' in the keyword only survives if
            // it was sent encoded.
            pairs.add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8) + "=" + URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals(List.of("keyword=A&B=C+D 100% 東京", "mode=", "from=1"), pairs);
    }

    @Test
    public void noParametersOrABodyMethodGiveNoQuery() throws Exception {
        RestClientJson client = new RestClientJson("http://127.0.0.1/api/apps/home");
        assertEquals("", client.formatParam(client.params, RestClient.RequestMethod.GET));
        client.AddParam("uid", "1");
        // POST gives no query even with a parameter set.
        assertEquals("", client.formatParam(client.params, RestClient.RequestMethod.POST));
    }
}
