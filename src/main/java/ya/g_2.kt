package ya

// Ktor's HttpRequestPipeline under the name FeaturePlugin uses (its phases through app.network.client's FeatureSteps).
typealias g_2 = io.ktor.client.request.HttpRequestPipeline
