package unnamed

/** The topics a TopicStore keeps. */
enum class Topic {
    CheckpointRules;

    fun topicName(): String = name
}
