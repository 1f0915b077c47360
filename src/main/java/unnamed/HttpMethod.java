package unnamed;

/** HTTP request method of HttpClient3. */
public enum HttpMethod {
    GET, POST
}
