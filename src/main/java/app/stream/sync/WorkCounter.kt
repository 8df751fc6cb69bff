package app.stream.sync

typealias WorkCounter = java.util.concurrent.atomic.AtomicInteger
