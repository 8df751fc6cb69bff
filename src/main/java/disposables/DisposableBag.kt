package disposables

/** The disposables a screen drops together (Ta.b_2). */
typealias DisposableBag = Ta.b_2
