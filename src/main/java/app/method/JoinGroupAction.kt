package app.method

import io.ktor.http.HttpMethod

// Ktor's POST method under the name the tracking call uses: io.ktor.http.HttpMethod.Post.
object JoinGroupAction {
    val Post: HttpMethod = HttpMethod.Post
}
