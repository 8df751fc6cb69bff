package app.network.client

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.features.HttpSend
import io.ktor.client.features.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.pipeline.PipelinePhase

// The steps of Ktor's feature installation under the names FeaturePlugin uses: each hands on to Ktor 1.6's public API.

/** HttpSend's key (its Feature companion). */
val HttpSend.Feature.c: HttpSend.Feature
    get() = this

/** The send chain of an HttpSend: what is added to it runs on every sent call. */
val HttpSend.b: SendInterceptors
    get() = SendInterceptors(this)

class SendInterceptors(private val send: HttpSend) {
    fun add(interceptor: suspend Sender.(HttpClientCall, HttpRequestBuilder) -> HttpClientCall): Boolean {
        send.intercept(interceptor)
        return true
    }
}

/** The client's request pipeline. */
val HttpClient.e: HttpRequestPipeline
    get() = requestPipeline

fun <TSubject : Any, TContext : Any> Pipeline<TSubject, TContext>.g(
    phase: PipelinePhase,
    block: suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit,
) = intercept(phase, block)

/** The request pipeline's State phase. */
val HttpRequestPipeline.Phases.h: PipelinePhase
    get() = HttpRequestPipeline.State

/** The configuration of HeadersFeature. */
typealias HeadersConfig = SessionState

/** The configuration of AuthorizationFeature. */
typealias AuthorizationConfig = SessionHolder
