/*
 * Starts the Spring Boot application with caching and asynchronous method execution turned on. It
 * also defines a Redis-backed cache manager.
 */
package io.lanrara;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableCaching
@EnableAsync
public class NotificationApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(NotificationApplication.class, args);
    }
    
    /**
     * RedisCacheManager.create builds the manager with default cache settings for any cache name
     * it is asked for.
     */
    @Bean
    public RedisCacheManager rcmNotificationRedisCacheManager(RedisConnectionFactory connectionFactory)
    {
        return RedisCacheManager.create(connectionFactory);
    }
}
