package unnamed;

// Stateless factory: all instances are equal and share the class hash code.
public final class ProducerFactoryKey implements ProducerFactory {
    @Override
    public final Producer create(ProducerTarget target, CacheStrategy cacheStrategy) {
        return new DefaultProducer(target, cacheStrategy);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ProducerFactoryKey;
    }

    @Override
    public final int hashCode() {
        return ProducerFactoryKey.class.hashCode();
    }
}
