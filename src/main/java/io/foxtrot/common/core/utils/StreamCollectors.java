package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.Collector;
import io.foxtrot.deps.annimon.stream.Collectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.BiConsumer;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collectors and stream helpers for annimon streams.
 */
public final class StreamCollectors {

    /**
     * Maps a map entry, given as its key and value, to another value.
     */
    public interface EntryMapper<K, V, R> {
        R redact(K key, V value);
    }

    private StreamCollectors() { }

    // The element types of the collections are not tied to the stream's: callers collect streams of
    // supertypes (JsonElement, InternalDelivery, ...) into collections typed with what they know the
    // elements are.

    @SuppressWarnings("unchecked")
    public static <T, R> Collector<T, ?, List<R>> toList() {
        return (Collector) Collectors.<T>toList();
    }

    @SuppressWarnings("unchecked")
    public static <T, R> Collector<T, ?, Set<R>> toSet() {
        return (Collector) Collectors.<T>toSet();
    }

    @SuppressWarnings("unchecked")
    public static <T, R> Collector<T, ?, ImmutableList<R>> toImmutableList() {
        return (Collector) Collectors.collectingAndThen(Collectors.<T>toList(), ImmutableList::copyOf);
    }

    @SuppressWarnings("unchecked")
    public static <T, R> Collector<T, ?, ImmutableSet<R>> toImmutableSet() {
        return (Collector) Collectors.collectingAndThen(Collectors.<T>toList(), ImmutableSet::copyOf);
    }

    public static <T, K, V> Collector<T, ?, Map<K, V>> toMap(
            Function<? super T, ? extends K> keyMapper,
            Function<? super T, ? extends V> valueMapper) {
        return Collectors.toMap(keyMapper, valueMapper);
    }

    @SuppressWarnings("unchecked")
    public static <T, K, V> Collector<T, ?, ImmutableMap<K, V>> toImmutableMap(
            Function<? super T, ? extends K> keyMapper,
            Function<? super T, ? extends V> valueMapper) {
        final BiConsumer<ImmutableMap.Builder<K, V>, T> putter = new ImmutableMapPutter(keyMapper, valueMapper);
        return new Collector<T, ImmutableMap.Builder<K, V>, ImmutableMap<K, V>>() {
            @Override
            public Supplier<ImmutableMap.Builder<K, V>> supplier() {
                return ImmutableMap::builder;
            }

            @Override
            public BiConsumer<ImmutableMap.Builder<K, V>, T> accumulator() {
                return putter;
            }

            @Override
            public Function<ImmutableMap.Builder<K, V>, ImmutableMap<K, V>> finisher() {
                return ImmutableMap.Builder::build;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T, K, V> Collector<T, ?, ImmutableMultimap<K, V>> toMultimap(
            Function<? super T, ? extends K> keyMapper,
            Function<? super T, ? extends V> valueMapper) {
        return new MultimapCollector<T, K, V>(
                ImmutableMultimap::builder, new ImmutableMultimapPutter(keyMapper, valueMapper));
    }

    /**
     * Returns a multimap with the same values, each key replaced by {@code keyMapper} applied to it.
     */
    @SuppressWarnings("unchecked")
    public static <K, V, R> ImmutableMultimap<R, V> transformKeys(
            Multimap<K, V> multimap, Function<? super K, ? extends R> keyMapper) {
        Stream<Pair2<R, V>> pairs = Stream.of(multimap.entries()).map(new KeyMapFunction(keyMapper));
        return pairs.collect(StreamCollectors.<Pair2<R, V>, R, V>toMultimap(Pair2::getFirst, Pair2::getSecond));
    }

    /**
     * Streams the elements paired with their position, starting at 0.
     */
    @SuppressWarnings("unchecked")
    public static <T> Stream<IndexedValue<T>> indexed(Collection<T> values) {
        return Stream.of(values).map(new IndexingFunction(new AtomicInteger()));
    }

    /**
     * A stream of the optional's value, or an empty stream.
     */
    @SuppressWarnings("unchecked")
    public static <T> Stream<T> streamOf(Optional<? extends T> optional) {
        return (Stream<T>) optional.map(SingletonStreamFunction.INSTANCE).orElse(Stream.empty());
    }

    public static <T> Stream<T> optionalToStream(Optional<? extends T> optional) {
        return StreamCollectors.<T>streamOf(optional);
    }
}
