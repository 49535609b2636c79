/*
 * Stand-in for the portal's web services, which can't be reached here: a small HTTP server that
 * answers the app's requests to http://www.portal.example/aadminx/... from the data files under
 * stubs/portal/data. The app reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port); requests are served by their path.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The portal stand-in. Start it with {@link #start(int)} or from the command line with an
 * optional port; it listens on the loopback address only.
 */
public class PortalServer {

    /** Address the app uses for the portal; every URL the stand-in hands out starts with it. */
    static final String BASE_URL = "http://www.portal.example";

    /** Port used by main when none is given. */
    static final int DEFAULT_PORT = 8089;

    /** Items per page of a map search and of the book list. */
    static final int PLACES_PAGE_SIZE = 20;
    static final int BOOKS_PAGE_SIZE = 4;
    /** Radius in metres of a map search that does not give one. */
    static final int DEFAULT_MAP_DISTANCE = 5_000;

    private static final List<String> PLACE_TYPES = Arrays.asList(
            "Synagogue", "KosherRestaurant", "JewishCenter", "JewishMuseum", "BeitKHabad");
    private static final Pattern IMAGE_PATH =
            Pattern.compile("/aadminx/images/(news|books)/([A-Za-z0-9_-]+)\\.png");

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final PortalData mData;
    private final List<PortalData.Place> mAddedPlaces = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    private PortalServer(PortalData data) {
        mData = data;
    }

    /**
     * Loads the data and starts serving on 127.0.0.1.
     *
     * @param port port to listen on; 0 picks any free port.
     */
    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer(PortalData.load(PortalData.dataDir()));
        portal.mServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        portal.mExecutor = Executors.newFixedThreadPool(4);
        portal.mServer.setExecutor(portal.mExecutor);
        portal.mServer.createContext("/", portal::handle);
        portal.mServer.start();
        return portal;
    }

    /**
     * @return the port the stand-in listens on.
     */
    public int port() {
        return mServer.getAddress().getPort();
    }

    /**
     * Stops serving. Places added through this instance are forgotten with it.
     */
    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * Runs the stand-in until the process ends. The only argument is the port, 8089 by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        PortalServer portal = start(port);
        System.out.println("Portal stand-in listening on 127.0.0.1:" + portal.port()
                + ", data from " + PortalData.dataDir().toAbsolutePath());
    }

    /** A request the stand-in can't answer because of its parameters. */
    private static final class BadRequestException extends Exception {
        private static final long serialVersionUID = 1L;

        BadRequestException(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            switch (path) {
                case "/aadminx/webservices/get_news_list.php":
                    sendXml(exchange, newsList(params));
                    break;
                case "/aadminx/webservices/search_news.php":
                    sendXml(exchange, NewsFeeds.search(mData, params.get("text"),
                            intParam(params, "page", 1, 1), formatVersion(params)));
                    break;
                case "/aadminx/webservices/get_calendar.php":
                    sendJson(exchange, calendar(params));
                    break;
                case "/aadminx/webservices/search_cities.php":
                    sendJson(exchange, searchCities(params));
                    break;
                case "/aadminx/webservices/search_cities_by_location.php":
                    sendJson(exchange, searchCitiesByLocation(params));
                    break;
                case "/aadminx/webservices/search_jewish_map_location.php":
                    sendJson(exchange, searchPlaces(params));
                    break;
                case "/aadminx/webservices/add_jewish_map_location.php":
                    sendJson(exchange, addPlace(params));
                    break;
                case "/aadminx/webservices-test/get_book_categories.php":
                    sendJson(exchange, bookCategories(params));
                    break;
                case "/aadminx/webservices-test/get_books.php":
                    sendJson(exchange, books(params));
                    break;
                default:
                    Matcher image = IMAGE_PATH.matcher(path);
                    if (image.matches()) {
                        sendImage(exchange, image.group(1), image.group(2));
                    } else {
                        send(exchange, 404, "text/plain; charset=UTF-8", "Not found: " + path);
                    }
            }
        } catch (BadRequestException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            send(exchange, 400, "application/json; charset=UTF-8", mGson.toJson(error));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // News and calendar
    // ---------------------------------------------------------------------------------------------

    private String newsList(Map<String, String> params) throws BadRequestException {
        String xml = NewsFeeds.list(mData, params.get("listName"), formatVersion(params));
        if (xml == null) {
            throw new BadRequestException("Unknown listName: " + params.get("listName"));
        }
        return xml;
    }

    private JsonElement calendar(Map<String, String> params) throws BadRequestException {
        PortalData.City city = mData.findCity(params.get("countryCode"), params.get("cityName"),
                params.get("regionCode"));
        if (city == null) {
            throw new BadRequestException("Unknown city: " + params.get("cityName")
                    + " (" + params.get("countryCode") + ")");
        }
        int month = intParam(params, "monthNumber", -1, 1);
        int year = intParam(params, "year", -1, 1);
        if (month < 1 || month > 12 || year < 1) {
            throw new BadRequestException("monthNumber and year are required");
        }
        return CalendarDays.month(city, year, month, formatVersion(params));
    }

    // ---------------------------------------------------------------------------------------------
    // Cities
    // ---------------------------------------------------------------------------------------------

    /** Cities whose name equals (mode=equal) or contains (mode=like) the name, case ignored. */
    private JsonElement searchCities(Map<String, String> params) throws BadRequestException {
        String name = PortalData.nullToEmpty(params.get("name")).trim().toLowerCase(Locale.ROOT);
        String mode = params.getOrDefault("mode", "like");
        if (!"equal".equals(mode) && !"like".equals(mode)) {
            throw new BadRequestException("mode must be equal or like");
        }
        List<PortalData.City> found = new ArrayList<>();
        for (PortalData.Country country : mData.countries) {
            for (PortalData.City city : country.cities) {
                String cityName = city.name.toLowerCase(Locale.ROOT);
                if (!name.isEmpty() && ("equal".equals(mode) ? cityName.equals(name) : cityName.contains(name))) {
                    found.add(city);
                }
            }
        }
        return citiesResponse(found, params);
    }

    /** Cities within distance kilometres of the point. */
    private JsonElement searchCitiesByLocation(Map<String, String> params) throws BadRequestException {
        double latitude = doubleParam(params, "latitude");
        double longitude = doubleParam(params, "longitude");
        double distanceKm = doubleParam(params, "distance");
        List<PortalData.City> found = new ArrayList<>();
        for (PortalData.Country country : mData.countries) {
            for (PortalData.City city : country.cities) {
                if (metres(latitude, longitude, city.latitude, city.longitude) <= distanceKm * 1000) {
                    found.add(city);
                }
            }
        }
        return citiesResponse(found, params);
    }

    /** Groups the cities by country, as SearchCitiesResponse reads them. */
    private JsonElement citiesResponse(List<PortalData.City> cities, Map<String, String> params) {
        Map<PortalData.Country, JsonArray> byCountry = new LinkedHashMap<>();
        for (PortalData.City city : cities) {
            byCountry.computeIfAbsent(city.country, c -> new JsonArray()).add(mGson.toJsonTree(city));
        }
        JsonArray response = new JsonArray();
        for (Map.Entry<PortalData.Country, JsonArray> entry : byCountry.entrySet()) {
            JsonObject country = new JsonObject();
            country.addProperty("name", entry.getKey().name);
            country.addProperty("code", entry.getKey().code);
            country.addProperty("cityCount", entry.getKey().cities.size());
            JsonObject group = new JsonObject();
            group.add("country", country);
            group.add("cities", entry.getValue());
            response.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("response", response);
        result.addProperty("formatVersion", formatVersion(params));
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------------
    // Map places
    // ---------------------------------------------------------------------------------------------

    /**
     * Places matching text and objectTypes within regionalSearchMaxDistance metres of the map
     * centre, the user's location or the named city, nearest first, one page of them.
     */
    private JsonElement searchPlaces(Map<String, String> params) throws BadRequestException {
        String text = PortalData.nullToEmpty(params.get("text")).trim().toLowerCase(Locale.ROOT);
        boolean equal = "equal".equals(params.get("mode"));
        List<String> types = PortalData.isEmpty(params.get("objectTypes"))
                ? PLACE_TYPES : placeTypes(params.get("objectTypes"));
        double maxDistance = params.containsKey("regionalSearchMaxDistance")
                ? doubleParam(params, "regionalSearchMaxDistance") : DEFAULT_MAP_DISTANCE;

        double latitude;
        double longitude;
        String searchType = params.getOrDefault("regionalSearchType", "SearchTypeNone");
        if ("SearchTypeByUserLocation".equals(searchType)) {
            latitude = doubleParam(params, "userLocationLatitude");
            longitude = doubleParam(params, "userLocationLongitude");
        } else if ("SearchTypeByCityAndCountry".equals(searchType)) {
            PortalData.City city = mData.findCity(params.get("countryCode"), params.get("cityName"),
                    params.get("regionCode"));
            if (city == null) {
                throw new BadRequestException("Unknown city: " + params.get("cityName"));
            }
            latitude = city.latitude;
            longitude = city.longitude;
        } else if ("SearchTypeNone".equals(searchType)) {
            latitude = doubleParam(params, "mapCenterLatitude");
            longitude = doubleParam(params, "mapCenterLongitude");
        } else {
            throw new BadRequestException("Unknown regionalSearchType: " + searchType);
        }

        List<PortalData.Place> all = new ArrayList<>(mData.places);
        synchronized (mAddedPlaces) {
            all.addAll(mAddedPlaces);
        }
        List<PortalData.Place> found = new ArrayList<>();
        for (PortalData.Place place : all) {
            String name = place.name.toLowerCase(Locale.ROOT);
            boolean nameMatches = text.isEmpty() || (equal ? name.equals(text) : name.contains(text));
            boolean typeMatches = false;
            for (String type : place.types) {
                typeMatches |= types.contains(type);
            }
            if (nameMatches && typeMatches
                    && metres(latitude, longitude, place.latitude, place.longitude) <= maxDistance) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(
                (PortalData.Place p) -> metres(latitude, longitude, p.latitude, p.longitude)));

        int page = intParam(params, "page", 1, 1);
        JsonArray locations = new JsonArray();
        for (PortalData.Place place : pageOf(found, page, PLACES_PAGE_SIZE)) {
            JsonObject location = mGson.toJsonTree(place).getAsJsonObject();
            location.addProperty("formatVersion", formatVersion(params));
            locations.add(location);
        }
        JsonObject result = new JsonObject();
        result.add("locations", locations);
        result.addProperty("platform", params.get("platform"));
        result.addProperty("formatVersion", formatVersion(params));
        result.add("page", page(found.size(), locations.size(), PLACES_PAGE_SIZE, page));
        return wrap(result);
    }

    /** Stores a place so that later searches find it. */
    private JsonElement addPlace(Map<String, String> params) throws BadRequestException {
        if (PortalData.isEmpty(params.get("name"))) {
            throw new BadRequestException("name is required");
        }
        PortalData.Place place = new PortalData.Place();
        place.name = params.get("name").trim();
        place.types = placeTypes(params.get("types"));
        place.address = PortalData.nullToEmpty(params.get("address"));
        place.phoneNumber = PortalData.nullToEmpty(params.get("phoneNumber"));
        place.email = PortalData.nullToEmpty(params.get("email"));
        place.note = PortalData.nullToEmpty(params.get("note"));
        place.latitude = doubleParam(params, "latitude");
        place.longitude = doubleParam(params, "longitude");
        place.deviceId = params.get("deviceID");
        synchronized (mAddedPlaces) {
            place.id = "added-" + (mAddedPlaces.size() + 1);
            mAddedPlaces.add(place);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", place.id);
        // AddPlaceResponse reads the platform under this spelling.
        result.addProperty("platfrom", params.get("platform"));
        result.addProperty("formatVersion", formatVersion(params));
        return wrap(result);
    }

    private static List<String> placeTypes(String value) throws BadRequestException {
        List<String> types = new ArrayList<>();
        for (String type : PortalData.nullToEmpty(value).split(",")) {
            if (!PLACE_TYPES.contains(type.trim())) {
                throw new BadRequestException("Unknown place type: " + type);
            }
            types.add(type.trim());
        }
        return types;
    }

    // ---------------------------------------------------------------------------------------------
    // Books
    // ---------------------------------------------------------------------------------------------

    private JsonElement bookCategories(Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.add("booksCategoryList", mGson.toJsonTree(mData.bookCategories));
        result.addProperty("platform", params.get("platform"));
        result.addProperty("formatVersion", formatVersion(params));
        return wrap(result);
    }

    /** Books of categoriesID (all when absent), one page of them. */
    private JsonElement books(Map<String, String> params) throws BadRequestException {
        int categoryId = intParam(params, "categoriesID", -1, Integer.MIN_VALUE);
        List<PortalData.Book> found = new ArrayList<>();
        for (PortalData.Book book : mData.books) {
            if (categoryId == -1 || book.categoryId == categoryId) {
                found.add(book);
            }
        }
        int page = intParam(params, "page", 1, 1);
        JsonArray books = new JsonArray();
        for (PortalData.Book book : pageOf(found, page, BOOKS_PAGE_SIZE)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", book.id);
            item.addProperty("title", book.title);
            item.addProperty("author", book.author);
            item.addProperty("coverUrl", BASE_URL + "/aadminx/images/books/" + book.id + ".png");
            item.addProperty("epubUrl", BASE_URL + "/aadminx/books/" + book.id + ".epub");
            books.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("books", books);
        result.addProperty("platform", params.get("platform"));
        result.addProperty("formatVersion", formatVersion(params));
        result.add("page", page(found.size(), books.size(), BOOKS_PAGE_SIZE, page));
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------------

    private static <T> List<T> pageOf(List<T> items, int page, int size) {
        long from = Math.min((long) (page - 1) * size, items.size());
        return items.subList((int) from, (int) Math.min(from + size, items.size()));
    }

    /** The paging object of the JSON lists; isOverflow is 1 for a page past the last one. */
    private static JsonObject page(int total, int onPage, int limit, int current) {
        int countPages = (total + limit - 1) / limit;
        JsonObject page = new JsonObject();
        page.addProperty("itemsTotal", total);
        page.addProperty("itemsOnPage", onPage);
        page.addProperty("itemsLimit", limit);
        page.addProperty("currentPage", current);
        page.addProperty("countPages", countPages);
        page.addProperty("isOverflow", current > countPages ? 1 : 0);
        return page;
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String formatVersion(Map<String, String> params) {
        return params.getOrDefault("formatVersion", "1.0");
    }

    private static int intParam(Map<String, String> params, String name, int absent, int min)
            throws BadRequestException {
        String value = params.get(name);
        if (PortalData.isEmpty(value)) {
            return absent;
        }
        try {
            int number = Integer.parseInt(value.trim());
            if (number < min) {
                throw new BadRequestException(name + " must be at least " + min);
            }
            return number;
        } catch (NumberFormatException e) {
            throw new BadRequestException(name + " is not a number: " + value);
        }
    }

    private static double doubleParam(Map<String, String> params, String name) throws BadRequestException {
        String value = params.get(name);
        try {
            double number = Double.parseDouble(PortalData.nullToEmpty(value).trim());
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                throw new NumberFormatException();
            }
            return number;
        } catch (NumberFormatException e) {
            throw new BadRequestException(name + " must be a number: " + value);
        }
    }

    /** Query parameters, and those of a form body, URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            try (InputStream body = exchange.getRequestBody()) {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", mGson.toJson(body));
    }

    private static void sendXml(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/xml; charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A placeholder picture: a solid colour chosen by the name, landscape for news, portrait for covers. */
    private static void sendImage(HttpExchange exchange, String folder, String name) throws IOException {
        boolean cover = "books".equals(folder);
        int colour = (folder + "/" + name).hashCode() & 0x7f7f7f | 0x404040;
        send(exchange, 200, "image/png", png(cover ? 90 : 160, cover ? 120 : 100, colour));
    }

    /** Encodes a width x height PNG of one RGB colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
