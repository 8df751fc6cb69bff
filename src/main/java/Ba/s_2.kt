package Ba

import io.ktor.http.HttpMethod

// Ktor's HttpMethod constants under the names the API calls use: hands on to io.ktor.http.HttpMethod.
object s_2 {
    val c: HttpMethod = HttpMethod.Post
    val d: HttpMethod = HttpMethod.Put
    val e: HttpMethod = HttpMethod.Delete
}
