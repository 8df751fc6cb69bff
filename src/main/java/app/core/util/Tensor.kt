package app.core.util

/** A float tensor of the on-device model operations in [AppHelpers]: its shape, data and size. */
class Tensor(var shape: IntArray) {
    var capacity: Int = Tokenizer.shapeSize(shape)
    var data: FloatArray = FloatArray(capacity)
}
