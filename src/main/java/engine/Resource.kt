package engine

typealias Resource = com.bumptech.glide.load.engine.Resource<*>
